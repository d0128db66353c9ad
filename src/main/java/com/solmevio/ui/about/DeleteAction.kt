package com.solmevio.ui.about

import app.db.bean.PhotoDaoBean as ExtendedCallback
import com.google.gson.Gson

class DeleteAction(val menu: FoldMenuListener) : (() -> Unit) {
    override fun invoke() {
        val f = menu.fragment
        val progress = f.foldProgressDialog
        if (progress != null) {
            progress.dismiss()
        }
        f.clearPending()
        // Mode 0 deletes the fold at position. Mode 1 removes one child entry and saves the
        // current fold. Other modes only dismiss and clear.
        val res = f.actionType
        if (res == 0) {
            f.viewModel.delete(
                f.datas!![menu.position] as ExtendedCallback,
                "complate_delete_fold"
            )
        } else if (res == 1) {
            //从文件夹内删除文件
            val gson = Gson()
            // The entry is removed before serialising, so the stored JSON leaves out the deleted
            // child.
            f.childDatas.removeAt(menu.position)
            (f.datas!![f.selectedPosition] as ExtendedCallback).updateJson(gson.toJson(f.childDatas))
            f.viewModel.update(
                f.datas!![f.selectedPosition] as ExtendedCallback,
                "complate_udapte_fold"
            )
        }
        f.viewModel.statusLiveData().observe(f, DeleteObserver(this))
    }
}
