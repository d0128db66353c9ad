/*
 * Menu callback that copies the text attached to the activity's current photo to the system
 * clipboard and confirms with a short toast, passing that work as a lambda to
 * PhotoActionRunner.runAction.
 */
package com.ixletra.ui.photopick

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.util.helper.PhotoActionRunner
import com.obvedex.uiskks.photopick.PhotoPickActivity
import core.widget.common.FlagMenu.FlagCallback

internal class CopyTextAction(private val activity: PhotoPickActivity) : FlagCallback {
    override fun onAction() {
        PhotoActionRunner.runAction(activity, {
            // 复制照片文字到剪贴板
            val photo = activity.photo
            // When there is no photo, or the photo has no text, nothing is copied and no toast is
            // shown.
            if (photo != null) {
                val text = photo.text
                if (text != null) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip label is fixed, so only the text content changes between copies.
                    val clipData = ClipData.newPlainText("Label", text)
                    clipboard.setPrimaryClip(clipData)
                    Toast.makeText(activity.application, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
