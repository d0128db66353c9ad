/*
 * Sets a no-argument block as a view's click listener, ignoring which view was clicked.
 */
package app.util.permission

import android.view.View

object ClickUtils {
    fun setOnClick(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
