/*
 * Runs the stretch-restore request on the IO dispatcher and publishes its data to idCardResult
 * only on success.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.model.bean.state.NetResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScanViewModel.stretchRestoreCoroutine(accessToken: String, hashMap: HashMap<*, *>) {

    val result = withContext(Dispatchers.IO) {

        stretchRestoreResultCoroutine(accessToken, hashMap)

    }
    // withContext resumes on the caller's dispatcher, so the value is set there; any non-success
    // result leaves idCardResult unchanged.
    if (result is NetResult.Success) {

        (idCardResult as MutableLiveData<Any?>).value = result.data

    }

}
