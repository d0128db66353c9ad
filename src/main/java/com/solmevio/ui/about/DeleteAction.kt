/*
 * Finishes a delete started from a folder menu. It dismisses any progress dialog and clears
 * pending state, then acts on the fragment's actionType, and finally observes the view model's
 * status.
 */
package com.solmevio.ui.about

import com.google.gson.Gson

class DeleteAction(val menu: FoldMenuListener) : (() -> Unit) {
    override fun invoke() {
        val fragment = menu.fragment
        val progress = fragment.foldProgressDialog
        if (progress != null) {
            progress.dismiss()
        }
        fragment.clearPending()
        val res = fragment.actionType
        // With 0, the whole entry at menu.position is deleted. With 1, menu.position indexes
        // childDatas inside the entry at selectedPosition. Other values change nothing but still
        // observe.
        if (res == 0) {
            fragment.viewModel.delete(
                fragment.datas!![menu.position],
                "complate_delete_fold"
            )
        } else if (res == 1) {
            //从文件夹内删除文件
            val gson = Gson()
            // The child is removed before serializing, so the saved JSON no longer contains it.
            fragment.childDatas.removeAt(menu.position)
            fragment.datas!![fragment.selectedPosition].updateJson(gson.toJson(fragment.childDatas))
            fragment.viewModel.update(
                fragment.datas!![fragment.selectedPosition],
                "complate_udapte_fold"
            )
        }
        fragment.viewModel.statusLiveData().observe(fragment, DeleteObserver(this))
    }
}
