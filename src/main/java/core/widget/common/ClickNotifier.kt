/*
 * A click listener that ignores the view and calls onTrigger on the callback.
 */
package core.widget.common

import android.view.View

/** Hands a click on to [callback]. */
class ClickNotifier(private val callback: FlagCallback) : View.OnClickListener {
    override fun onClick(v: View?) = callback.onTrigger()

    interface FlagCallback {
        fun onTrigger()
    }
}
