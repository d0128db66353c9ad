/*
 * Forwards the request to remoteRepository, retyping the body as string-valued without checking
 * its values at runtime.
 */
package com.ixvivio.viewmodel

internal suspend fun ScanViewModel.locationIdentityResultCoroutine(accessToken: String, body: HashMap<String, Any>) =
    @Suppress("UNCHECKED_CAST")
    remoteRepository.locationIdenty(accessToken, body as HashMap<String, String>)
