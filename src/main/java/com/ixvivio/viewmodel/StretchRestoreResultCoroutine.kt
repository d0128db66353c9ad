/*
 * Forwards the token and map to the remote repository after an unchecked cast to string keys and
 * values.
 */
package com.ixvivio.viewmodel

import java.util.HashMap

suspend fun ScanViewModel.stretchRestoreResultCoroutine(accessToken: String, hashMap: HashMap<*, *>) =
    @Suppress("UNCHECKED_CAST")
    remoteRepository.stretchRestore(accessToken, hashMap as HashMap<String, String>)
