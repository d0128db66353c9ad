/*
 * The request starts in init, so it runs once for each view model instance.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ApiBuilder
import com.data.model.AppConfigResult
import com.ixvivio.viewmodel.base.BaseViewModel

/** Fetches the app config (the newest version) from the server. */
class HomeViewModel : BaseViewModel() {

    /**
     * Typed as LiveData so outside code can only observe it; this class casts it back to post.
     */
    val configLiveData: LiveData<AppConfigResult> = MutableLiveData()

    init {
        launchTask {
            val response = ApiBuilder(1).build().appConfig()
            // Any code other than 200, or null data, leaves it without a value.
            if (response.code == 200 && response.data != null) (configLiveData as MutableLiveData).value = response.data
        }
    }
}
