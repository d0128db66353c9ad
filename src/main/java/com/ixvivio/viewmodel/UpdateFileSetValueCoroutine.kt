/*
 * Stores the photo first, so resultText receives keyEvent only after updatePhoto returns.
 */
package com.ixvivio.viewmodel

import app.db.bean.PhotoDaoBean

internal suspend fun ScanViewModel.updateFileSetValueCoroutine(
    photoDaoBean: PhotoDaoBean,
    keyEvent: String
) {
    fileRepository.updatePhoto(photoDaoBean)
    resultText.value = keyEvent
}
