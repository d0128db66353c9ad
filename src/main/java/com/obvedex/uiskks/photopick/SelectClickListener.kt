/*
 * A no-argument function that, through ItemCallback.requestPermission, starts
 * ContentPickerActivity for a result under request code 700 with three activity settings as
 * extras.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import app.ui.permission.ItemCallback

class SelectClickListener(private val activity: ContentListActivity) : () -> Unit {
    override fun invoke() = ItemCallback.requestPermission(activity) {
        // This builds the same intent as IntentClickListener, so the two launches cannot be told
        // apart by their results.
        activity.startActivityForResult(
                Intent(activity, ContentPickerActivity::class.java)
                        .putExtra("isagin", ContentListActivity.isAgin(activity))
                        .putExtra("isSelectorqNumber", ContentListActivity.isSelectorNumber(activity))
                        .putExtra("contentType", ContentListActivity.contentType(activity))
                , 700)
    }
}
