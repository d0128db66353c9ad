/*
 * Adds the status bar height to a view's top padding.
 */
package common.util.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

object StatusBarCompat {

    /** Moves the view's content below the status bar. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun setTopPadding(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the platform dimension is missing, the height is 0 and the padding stays as it is.
        // Otherwise the height adds to the current padding: 8 plus 63 gives 71, and a second call
        // adds it again.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
