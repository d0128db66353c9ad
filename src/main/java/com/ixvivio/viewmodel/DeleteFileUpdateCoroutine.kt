/*
 * Deletes the photo through the repository, then publishes the key through resultText.
 */
package com.ixvivio.viewmodel

import app.db.bean.PhotoDaoBean

suspend fun ScanViewModel.deleteFileUpdateCoroutine(photoDaoBean: PhotoDaoBean, keyEvent: String) {
    fileRepository.deleteFile(photoDaoBean)
    resultText.value= keyEvent
}
