/*
 * Attaches a single-method callback as a view's click listener; the clicked view isn't passed on.
 */
package common.util.helper

import android.view.View

object ClickBinding {

    fun bindClick(view: View, onClick: OnClick) = view.setOnClickListener { onClick.onClick() }

    interface OnClick {
        fun onClick()
    }
}
