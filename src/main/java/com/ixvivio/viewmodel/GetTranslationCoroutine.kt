package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.app.data.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import java.util.HashMap
import u307eub9c8u3070ubc14ubc14.ubc14u307eu3070u307eu3070

class GetTranslationCoroutine(private val scanViewModel: ScanViewModel,private val accessToken: String, private val requestBody: HashMap<String, Any>,private val requestImgPart:ubc14u307eu3070u307eu3070.ubc14ub9c8u3070u307eu307eub9c8ub9c8ubc14_2) {

    //coroutine get translated value
    suspend operator fun invoke(){
        // The repository call runs on Dispatchers.IO; the when below resumes on the caller's
        // context, where LiveData.value must be set on the main thread.
        var response = kotlinx.coroutines. withContext(Dispatchers.IO) {
            scanViewModel.getCameraRepository().fetchTranslationResult(accessToken, requestBody,requestImgPart)
        }
        // Other results change nothing.
        when (response) {
            is NetworkResult.Success<*> -> {

                (scanViewModel.translationResult as MutableLiveData<Any?>).value = response.data

            }
            is NetworkResult.ErrorMessage -> {
                scanViewModel.loading.value=true
            }
        }
    }
}
