/*
 * A suspend task that passes 1 as the first argument, as ContentListActivity.refreshList does.
 */
package com.ixvivio.viewmodel

/** Publishes the one content type [contentType]. */
class LoadContentTypeCoroutine(private val scanViewModel: ScanViewModel, private val contentType: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        scanViewModel.loadContentTypes(1, contentType)
    }
}
