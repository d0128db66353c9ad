package com.ixvivio.viewmodel

import photos.data.bean.ExtendedCallback

internal suspend fun ScanViewModel.updateFileSetValueCoroutine(
    photoDaoBean: ExtendedCallback,
    keyEvent: String
) {
    cameraRepository.updatePhoto(photoDaoBean)
    // Set only after updatePhoto returns; if it throws, resultText keeps no value.
    resultText.value = keyEvent
}
