/*
 * A no-argument function that, through ItemCallback.requestPermission, starts
 * ContentPickerActivity for a result under request code 700, passing three activity settings as
 * extras.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import app.ui.permission.ItemCallback

class IntentClickListener(private val activity: ContentListActivity) : () -> Unit {
    override fun invoke() = ItemCallback.requestPermission(activity) {
        // There is no cardType extra, unlike CaptureAction; the intent matches
        // SelectClickListener's exactly.
        activity.startActivityForResult(
                Intent(activity, ContentPickerActivity::class.java)
                        .putExtra("isagin", ContentListActivity.isAgin(activity))
                        .putExtra("isSelectorqNumber", ContentListActivity.isSelectorNumber(activity))
                        .putExtra("contentType", ContentListActivity.contentType(activity))
                , 700)
    }
}
