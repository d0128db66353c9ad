package com.ixvivio.viewmodel

import app.database.entity.PhotoDaoBean

suspend fun ScanViewModel.deleteFileUpdateCoroutine(photoDaoBean: PhotoDaoBean, keyEvent: String) {
    cameraRepository.deleteFile(photoDaoBean)
    // This is set only after deleteFile returns, and an exception there skips it.
    resultText.value= keyEvent
}
