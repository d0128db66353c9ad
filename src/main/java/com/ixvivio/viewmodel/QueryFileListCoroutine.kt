/*
 * Wraps ScanViewModel.queryFileList as a suspend () -> Unit task object.
 */
package com.ixvivio.viewmodel

class QueryFileListCoroutine(private val scanViewModel: ScanViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        scanViewModel.queryFileList()
    }
}
