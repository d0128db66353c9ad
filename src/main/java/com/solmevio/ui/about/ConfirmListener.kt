/*
 * When the delete confirmation is accepted, asks PhotoActionRunner to delete the folder, handing
 * it a DeleteAction bound to the same menu listener.
 */
package com.solmevio.ui.about

import app.ui.permission.ConfirmDialog
import app.util.helper.PhotoActionRunner

class ConfirmListener(val menu: FoldMenuListener) : ConfirmDialog.Callback {
    override fun onConfirm() {
        val act = menu.fragment.requireActivity()
        PhotoActionRunner.deleteFolder(act,DeleteAction(menu))
    }
}
