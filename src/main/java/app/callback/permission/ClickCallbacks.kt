/*
 * Forwards every click of a view to the callback's onClick, whichever view sent it.
 */
package app.callback.permission

import android.view.View

/** Hands a click on to [callback]. */
class ClickCallbacks(private val callback: FlagCallback) : View.OnClickListener {
    override fun onClick(v: View?) = callback.onClick()

    interface FlagCallback {
        fun onClick()
    }
}
