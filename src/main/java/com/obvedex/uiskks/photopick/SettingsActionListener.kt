/*
 * When a FlagCallback confirms, passes the held activity and a SettingsCallback that wraps this
 * listener to PhotoActionRunner.runAction.
 */
package com.obvedex.uiskks.photopick

import app.util.helper.PhotoActionRunner
import lib.callbacks.core.ActionCallbacks

class SettingsActionListener(val activity: PhotoPickActivity) : ActionCallbacks.FlagCallback {
    override fun onConfirm() {
        PhotoActionRunner.runAction(activity, SettingsCallback(this))
    }
}
