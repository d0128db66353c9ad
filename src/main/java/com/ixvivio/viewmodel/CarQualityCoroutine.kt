/*
 * Runs the car-quality request on the IO dispatcher and publishes a successful result's data
 * through the view model's carQualityResult LiveData; build it with token and body, then invoke it
 * from a coroutine.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.model.bean.state.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class CarQualityCoroutine(private val scanViewModel: ScanViewModel,private val accessToken: String, private val body: HashMap<String, Any>) {
    //coroutine get car quality

    suspend operator fun invoke(){
        // The caller suspends here and resumes on its own dispatcher, so the LiveData write below
        // happens on the main thread only if invoke is called there.
        val response = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            scanViewModel.remoteRepository.carQuality(accessToken, body as HashMap<String, String>)
        }
        // Only Success updates carQualityResult; any other result leaves it unchanged.
        when (response) {
            is NetResult.Success<*> -> {

                (scanViewModel.carQualityResult as MutableLiveData<Any?>).value = response.data
            }

        }
    }
}
