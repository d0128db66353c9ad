/*
 * Builds three text buttons in code and reports each click to one callback as an action number;
 * the save button's visibility follows the footer mode.
 */
package com.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The editor's footer: previous page (3), save (1), next page (7); preview mode has no save. */
class PickFooter(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var callback: ActionCallback? = null
    private val saveButton: TextView

    init {
        gravity = Gravity.CENTER
        // The save button is found later by position, so it must stay second in this list.
        listOf("上一页" to 3, "保存" to 1, "下一页" to 7).forEach { (label, action) ->
            addView(TextView(context).apply {
                text = label
                setPadding(32, 24, 32, 24)
                // callback is read at click time, so one set later still gets clicks; with none
                // set, clicks do nothing.
                setOnClickListener { callback?.onAction(action) }
            })
        }
        saveButton = getChildAt(1) as TextView
    }

    fun setFooterMode(mode: Int) {
        // Any mode but MODE_PREVIEW, MODE_FIXED_SHOW included, shows the save button.
        saveButton.visibility = if (mode == MODE_PREVIEW) View.GONE else View.VISIBLE
    }

    fun setActionCallback(callback: ActionCallback) {
        this.callback = callback
    }

    interface ActionCallback {
        fun onAction(action: Int)
    }

    companion object {
        const val MODE_FIXED_SHOW = 0
        const val MODE_PREVIEW = 1
    }
}
