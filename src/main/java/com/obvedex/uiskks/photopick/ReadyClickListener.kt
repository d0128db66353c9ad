/*
 * When clicked, sets the activity's isReady flag to true, inside runAction with the activity.
 */
package com.obvedex.uiskks.photopick

import app.callback.permission.ClickCallbacks
import app.util.helper.PhotoActionRunner.runAction

class ReadyClickListener(private val activity: PhotoPickActivity) : ClickCallbacks.FlagCallback {

    override fun onClick() {
        runAction(activity) {
            activity.let {
                it.isReady = true
            }
        }
    }
}
