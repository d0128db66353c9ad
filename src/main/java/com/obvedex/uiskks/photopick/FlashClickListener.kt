/*
 * On click, through ItemCallback.requestPermission, toggles the activity's flash mode between off
 * and on, then pushes the stored mode to the activity's ImageCapture.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import androidx.camera.core.ImageCapture
import app.ui.permission.ItemCallback

class FlashClickListener(private val activity: ContentListActivity) : View.OnClickListener {
    override fun onClick(view: View?) = ItemCallback.requestPermission(activity) {
        // Any mode other than off, auto included, switches to off; only off switches to on.
        if (ContentListActivity.getFlashMode(activity) != ImageCapture.FLASH_MODE_OFF) {
            ContentListActivity.setFlashMode(activity, ImageCapture.FLASH_MODE_OFF)
        } else {
            ContentListActivity.setFlashMode(activity, ImageCapture.FLASH_MODE_ON)
        }
        // The ?. skips the assignment when getCapture returns null.
        ContentListActivity.getCapture(activity)?.flashMode = ContentListActivity.getFlashMode(activity)
    }
}
