package com.obvedex.uiskks.photopick

import lib.runner.core.PhotoActionRunner
import lib.callbacks.core.ActionCallbacks

class SettingsActionListener(private val activity: PhotoPickActivity) : ActionCallbacks.FlagCallback {
    override fun onConfirm() {
        // Runs on every confirm; the callback is handed this listener, not the activity.
        PhotoActionRunner.runAction(activity, SettingsCallback(this))
    }
}
