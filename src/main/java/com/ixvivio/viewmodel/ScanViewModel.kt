package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.FileRepository
import app.db.bean.PhotoDaoBean
import com.ixvivio.viewmodel.base.BaseViewModel
import kotlinx.coroutines.launch

class ScanViewModel : BaseViewModel() {
    private val fileRepository = FileRepository(this)

    /**
     * 插入文件到数据库
     */
    fun insertFile(keyEvent: String, photoDaoBean: PhotoDaoBean) {
        viewModelScope.launch {
            // New holders are set on every call, before the nested launch runs the insert.
            setResultText(MutableLiveData())
            setElapsedTime(MutableLiveData<Long>())
            viewModelScope.launch {
                // Only these three keys publish insertPhoto's return value as elapsed time; any
                // other key is published as result text after the insert.
                if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                    getElapsedTime().value = fileRepository.insertPhoto(photoDaoBean)
                } else {
                    fileRepository.insertPhoto(photoDaoBean)
                    getResultText().value = keyEvent
                }
            }
        }
    }

    /**
     * 查询文件列表
     */
    fun queryFileList() {
        viewModelScope.launch {
            viewModelScope.launch {
                // viewModelScope runs on the main thread, so value can be assigned directly.
                getPhotoList().value = fileRepository.fetchFileList()
            }
        }
    }
}
