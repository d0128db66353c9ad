/*
 * Shows the reshoot confirmation dialog stored on the activity, creating it on the first click and
 * reusing it afterwards. A new CardEditListener is attached as its callback on every click.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import app.util.helper.PhotoActionRunner
import app.ui.permission.ConfirmDialog

class ReshootClickListener(val activity: PhotoPickActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PhotoActionRunner.runAction(activity) {
            // The dialog is created once and reused on later clicks
            if (activity.reshootDialog == null) {
                activity.reshootDialog = ConfirmDialog(
                    activity,
                    "重拍替换",
                    "重拍替换将删除当前图片，确定重拍吗？"
                )
            }
            activity.reshootDialog!!.setCallback(CardEditListener(this))
            activity.reshootDialog!!.show()
            // The title and message are set again after show() on every click, whatever text the
            // reused dialog held before.
            activity.reshootDialog!!.setTitle("重拍替换")
            activity.reshootDialog!!.setMessage("重拍替换将删除当前图片，确定重拍吗？")
        }
    }
}
