/*
 * Sends a translation request with form fields and one image part on the IO dispatcher. The result
 * is then routed into the view model: a Success's data goes into translationResult, and an
 * ErrorMessage sets loading. The coroutine must be invoked from the main thread, because both
 * updates assign LiveData values directly.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.model.bean.state.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GetTranslationCoroutine(private val scanViewModel: ScanViewModel,private val accessToken: String, private val requestBody: HashMap<String, Any>,private val requestImgPart: MultipartBody.Part) {

    //coroutine get translated value
    suspend operator fun invoke(){
        val response = withContext(Dispatchers.IO) {
            // The cast is unchecked, so callers must fill requestBody only with RequestBody
            // values; others pass through unnoticed here.
            @Suppress("UNCHECKED_CAST")
            scanViewModel.remoteRepository.getTranslation(accessToken, requestBody as HashMap<String, RequestBody>, requestImgPart)
        }
        // Results other than Success and ErrorMessage change no LiveData.
        when (response) {
            is NetResult.Success<*> -> {

                (scanViewModel.translationResult as MutableLiveData<Any?>).value = response.data

            }
            is NetResult.ErrorMessage -> {
                scanViewModel.loading.value=true
            }
        }
    }
}
