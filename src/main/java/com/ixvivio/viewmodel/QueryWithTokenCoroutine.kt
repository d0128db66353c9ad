/*
 * Sends the token and body on the IO dispatcher, then posts the answer as it came back.
 */
package com.ixvivio.viewmodel

import app.net.api.ApiBuilder
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Recognises a business licence; a failed request leaves businessLicenseResult as it was. */
class QueryWithTokenCoroutine(
    private val scanViewModel: ScanViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The value is set after withContext returns to the caller's dispatcher; LiveData's value
        // setter must run on the main thread.
        val response = withContext(Dispatchers.IO) { ApiBuilder(1).build().businessLicense(accessToken, body) }
        scanViewModel.businessLicenseResult.value = response
    }
}
