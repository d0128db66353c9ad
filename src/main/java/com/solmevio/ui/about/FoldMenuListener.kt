/*
 * Handles choices from the folder action dialog for the row at position. Choice 0 starts a rename.
 * Choice 2 opens a confirmation dialog, and accepting it leads to deletion through
 * ConfirmListener. Other values do nothing.
 */
package com.solmevio.ui.about

import app.ui.permission.ConfirmDialog
import com.obvedex.uiskks.about.PhotoListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.widget.dialog.FoldActionDialog

class FoldMenuListener(
    val fragment: PhotoListFragment,
    val position: Int,
    private val adapter: BaseQuickAdapter<*, *>
) : FoldActionDialog.FoldActionListener {
    override fun onAction(which: Int) {
        when (which) {
            0 -> {
                fragment.renameFold(position,"renmae_fold")
            }
            2 -> {
                // The dialog is created once and then reused. The callback is set again each time
                // so that it carries this listener's position.
                if (fragment.confirmDialog == null) {
                    fragment.confirmDialog = ConfirmDialog(fragment.requireActivity(), "温馨提示", "确定删除该文件夹吗？", true)
                }
                fragment.confirmDialog!!.setCallback(ConfirmListener(this))
                fragment.confirmDialog!!.show()
                fragment.confirmDialog!!.setMessage("确定删除该文件夹吗？")
                fragment.confirmDialog!!.setTitle("温馨提示")

            }
        }
    }



}
