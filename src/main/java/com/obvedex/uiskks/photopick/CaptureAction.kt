/*
 * Handles an action by giving ItemCallback.requestPermission a block that starts
 * ContentPickerActivity for a result and copies four of the activity's settings into intent
 * extras.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import app.ui.permission.ItemCallback
import app.widget.action.ActionListener

class CaptureAction(private val activity: ContentListActivity) : ActionListener.FlagCallback {
    override fun onAction() = ItemCallback.requestPermission(activity) {
        // This is the only picker launch here that adds cardType, but its result comes back under
        // request code 700, the same code the other two launches use.
        activity.startActivityForResult(
                Intent(activity, ContentPickerActivity::class.java)
                        .putExtra("isagin", ContentListActivity.isAgin(activity))
                        .putExtra("cardType",ContentListActivity.cardType(activity))
                        .putExtra("contentType", ContentListActivity.contentType(activity))
                        .putExtra("isSelectorqNumber", ContentListActivity.isSelectorNumber(activity))
                , 700)
    }
}
