/*
 * Handles an action by giving ItemCallback.requestPermission a block that calls
 * ContentListActivity.loadContent.
 */
package com.obvedex.uiskks.photopick

import app.ui.permission.ItemCallback
import app.widget.action.ActionListener

class ReloadAction(private val activity: ContentListActivity) : ActionListener.FlagCallback {
    override fun onAction() = ItemCallback.requestPermission(activity) {
        ContentListActivity.loadContent(activity)
    }
}
