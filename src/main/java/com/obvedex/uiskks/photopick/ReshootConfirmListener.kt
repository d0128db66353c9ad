/*
 * Handles the ActionPanel reshoot flag by showing the activity's shared reshoot dialog, the same
 * one ReshootClickListener creates lazily, and replacing its callback. Confirming stores the
 * current pager index on the activity, then opens ContentListActivity for a result.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.util.helper.PhotoActionRunner
import app.callback.common.ActionPanel
import app.ui.permission.ConfirmDialog
import com.bc.scan.shuwan.R

class ReshootConfirmListener(private val activity: PhotoPickActivity) : ActionPanel.FlagCallback {
    override fun onReshoot() {
        PhotoActionRunner.runAction(activity) {
            if (activity.reshootDialog == null) {
                activity.reshootDialog = ConfirmDialog(
                    activity,
                    "重拍替换",
                    "重拍替换将删除当前图片，确定重拍吗？"
                )
            }
            // Each call overwrites the callback, so whichever listener called setCallback last
            // decides what confirming does.
            activity.reshootDialog!!.setCallback(object : ConfirmDialog.Callback {
                override fun onConfirm() {
                    // Remember which page is being replaced before taking a new picture
                    activity.photo?.let {
                        // Saved only when the activity has a photo; the index is read from the
                        // pager before the new screen starts.
                        PhotoPickActivity.saveCurrentIndex(
                            activity,
                            activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                        )
                    }
                    val intent = Intent(activity, ContentListActivity::class.java)
                    intent.putExtra("contentType", activity.contentType)
                        .putExtra("isagin", 1)
                        .putExtra("isSelectorqNumber", 1)
                        .putExtra("cardType", activity.cardType)
                    // Request code 600 is the code the activity's onActivityResult receives when
                    // ContentListActivity returns a result.
                    activity.startActivityForResult(
                        intent,
                        600
                    )
                }
            })
            activity.reshootDialog!!.show()
            activity.reshootDialog!!.setTitle("重拍替换")
            activity.reshootDialog!!.setMessage("重拍替换将删除当前图片，确定重拍吗？")
        }
    }

}
