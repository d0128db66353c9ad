/*
 * Runs the location identity request on the IO dispatcher, then resumes on the caller's context to
 * publish the result.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.model.bean.state.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 suspend fun ScanViewModel.locationIdentityCoroutine(
    accessToken: String,
    body: HashMap<String, Any>
) {
    val result = withContext(Dispatchers.IO) {
        locationIdentityResultCoroutine(accessToken, body)
    }
    // Only a Success result updates locationResult; any other outcome leaves it unchanged, and
    // LiveData.setValue needs the main thread.
    when (result) {
        is NetResult.Success<*> -> {
            (locationResult as MutableLiveData<Any?>).value = result.data
        }
    }
}
