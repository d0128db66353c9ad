/*
 * A ScanViewModel task that stores one record and reports on one of two LiveData fields, chosen by
 * the key.
 */
package com.ixvivio.viewmodel

import app.db.bean.PhotoDaoBean

/** Inserts the record; the three id keys publish its row id, any other key is published as result text. */
class InsertFileCoroutine(
    private val scanViewModel: ScanViewModel,
    private val keyEvent: String,
    private val photoDaoBean: PhotoDaoBean
) : suspend () -> Unit {
    override suspend fun invoke() {
        val id = scanViewModel.fileRepository.insertPhoto(photoDaoBean)
        // For example, save_id_insert posts the returned id to insertedId, while save_insert posts
        // that text to resultText.
        if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
            scanViewModel.insertedId.value = id
        } else {
            scanViewModel.resultText.value = keyEvent
        }
    }
}
