/*
 * Forwards every click of a view to the callback's onReshoot, whichever view sent it.
 */
package app.callback.common

import android.view.View

/** Hands a click on to [callback]. */
class ActionPanel(private val callback: FlagCallback) : View.OnClickListener {
    override fun onClick(v: View?) = callback.onReshoot()

    interface FlagCallback {
        fun onReshoot()
    }
}
