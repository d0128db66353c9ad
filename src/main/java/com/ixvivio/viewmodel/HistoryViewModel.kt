/*
 * Holds the files tab's list and runs each repository call as a launchTask coroutine. delete and
 * update post the caller's key only after the repository call returns, so a failed call posts
 * nothing and only the log shows it.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.FileRepository
import app.db.bean.PhotoDaoBean
import com.ixvivio.viewmodel.base.BaseViewModel

/** The saved files of the files tab; each change reports its key through statusLiveData. */
class HistoryViewModel : BaseViewModel() {

    private val fileRepository = FileRepository(this)
    private val status = MutableLiveData<String>()
    val files = MutableLiveData<List<PhotoDaoBean>>()

    fun statusLiveData(): LiveData<String> = status

    /**
     * files keeps its previous list if the fetch fails.
     */
    fun load() = launchTask { files.value = fileRepository.fetchFileList() }

    fun delete(bean: PhotoDaoBean, keyEvent: String) = launchTask {
        fileRepository.deleteFile(bean)
        status.value = keyEvent
    }

    fun update(bean: PhotoDaoBean, keyEvent: String) = launchTask {
        fileRepository.updatePhoto(bean)
        status.value = keyEvent
    }
}
