/*
 * On click, hands ItemCallback.requestPermission a block that sets the activity's camera mode to
 * 1.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import app.ui.permission.ItemCallback

class CameraClickListener(private val activity: ContentListActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ItemCallback.requestPermission(activity) {
            ContentListActivity.setCameraMode(activity, 1)
        }
    }
}
