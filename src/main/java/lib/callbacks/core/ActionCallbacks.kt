/*
 * A click listener that ignores the view and calls onConfirm on the callback.
 */
package lib.callbacks.core

import android.view.View

/** Hands a click on to [callback]. */
class ActionCallbacks(private val callback: FlagCallback) : View.OnClickListener {
    override fun onClick(v: View?) = callback.onConfirm()

    interface FlagCallback {
        fun onConfirm()
    }
}
