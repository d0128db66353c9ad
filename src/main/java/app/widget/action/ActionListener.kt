/*
 * Forwards every click of a view to the callback's onAction, whichever view sent it.
 */
package app.widget.action

import android.view.View

/** Hands a click on to [callback]. */
class ActionListener(private val callback: FlagCallback) : View.OnClickListener {
    override fun onClick(v: View?) = callback.onAction()

    interface FlagCallback {
        fun onAction()
    }
}
