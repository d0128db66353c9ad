package com.ixvivio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.net.result.ApiResult
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanViewModel : ViewModel() {
    // 普通接口用 LiveData，暴露只读视图
    val wineResult: LiveData<HashMap<String, Any>> = MutableLiveData<HashMap<String, Any>>()
    fun redWine(accessToken: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher, and execution resumes on viewModelScope's main
            // dispatcher, so setting .value below is allowed without postValue.
            val result = withContext(Dispatchers.IO) {
                getCameraRepository().fetchWithToken(accessToken, body)
            }
            // Any non-Success result is dropped, so wineResult keeps its last value and observers
            // get no update.
            if (result is ApiResult.Success) {
                (wineResult as MutableLiveData).value = result.data
            }
        }
    }

    var selectedPhoto: MutableLiveData<HashMap<String, Any>> = MutableLiveData<HashMap<String, Any>>()

    fun queryFile(id: Int) {
        viewModelScope.launch {
            // 每次查询换一个新的 LiveData，再异步加载文件
            selectedPhoto = MutableLiveData()
            viewModelScope.launch {
                selectedPhoto.value = getCameraRepository().loadFile(id)
            }
        }
    }
}
