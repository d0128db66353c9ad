package com.ixvivio.viewmodel

import app.db.bean.PhotoDaoBean as ExtendedCallback

internal suspend fun ScanViewModel.updateFileSetValueCoroutine(
    photoDaoBean: ExtendedCallback,
    keyEvent: String
) {
    fileRepository.updatePhoto(photoDaoBean)
    // Set only after updatePhoto returns; if it throws, resultText keeps no value.
    resultText.value = keyEvent
}
