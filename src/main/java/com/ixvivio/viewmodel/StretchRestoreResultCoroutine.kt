package com.ixvivio.viewmodel

import java.util.HashMap

/**
 * Returns the repository result unchanged, so the caller checks for Success.
 */
suspend fun ScanViewModel.stretchRestoreResultCoroutine(accessToken: String, hashMap: HashMap<*, *>) =
    cameraRepository.fetchWithToken(accessToken, hashMap)
