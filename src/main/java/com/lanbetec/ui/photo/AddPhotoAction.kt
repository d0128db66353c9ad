/*
 * Opens the content picker when the current photo holds fewer than 20 image paths, telling it how
 * many more may be chosen; at 20 or more it only shows a toast.
 */
package com.lanbetec.ui.photo

import android.content.Intent
import core.widget.common.Toaster
import com.obvedex.uiskks.photopick.ContentListActivity

class AddPhotoAction(private val callback: AddPhotoCallback) : Function0<Unit> {
    override fun invoke() {
        if (callback.activity.photo!!.imagePaths!!.size < 20) {
            val intent = Intent(callback.activity, ContentListActivity::class.java)
                .putExtra("contentType", callback.activity.contentType)
                .putExtra("isagin", 2)
                .putExtra("isSelectorqNumber", (20 - callback.activity.photo!!.imagePaths!!.size))
                .putExtra("cardType",callback.activity.cardType)

            callback.activity.startActivityForResult(intent, 600)
        } else Toaster.show("当前已有20张图片，不可继续添加")

    }
}
