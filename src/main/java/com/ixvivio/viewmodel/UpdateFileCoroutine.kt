/*
 * Gives resultText a fresh LiveData, then launches the photo update in viewModelScope and returns
 * without waiting for it.
 */
package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.db.bean.PhotoDaoBean

internal suspend fun ScanViewModel.updateFileCoroutine(
    photoDaoBean: PhotoDaoBean,
    keyEvent: String
) {
    // Observers of the old resultText instance never receive this update's keyEvent.
    resultText = MutableLiveData()
    viewModelScope.launch {
        updateFileSetValueCoroutine(photoDaoBean, keyEvent)
    }

}
