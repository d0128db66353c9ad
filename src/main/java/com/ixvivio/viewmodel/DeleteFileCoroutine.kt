/*
 * Launches photo deletion in the view model's coroutine scope and posts the key once deletion
 * finishes.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.db.bean.PhotoDaoBean
import kotlinx.coroutines.launch

fun ScanViewModel.deleteFileCoroutine(photoDaoBean: PhotoDaoBean, keyEvent: String) {
    // A new holder is created before launch, so observers of the previous holder never receive
    // this result.
    resultText = MutableLiveData()
    viewModelScope.launch {
        deleteFileUpdateCoroutine(photoDaoBean, keyEvent)
    }
}
