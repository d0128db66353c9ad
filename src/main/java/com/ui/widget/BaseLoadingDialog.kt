/*
 * Builds its own padded TextView, can't be cancelled by the user, and guards show and dismiss with
 * isAdded, so repeated calls do nothing.
 */
package com.ui.widget

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A progress dialog with one line of text. */
open class BaseLoadingDialog(private val title: String) : DialogFragment() {

    private var messageView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val textView = TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            text = title
        }
        messageView = textView
        isCancelable = false
        return Dialog(requireContext()).apply { setContentView(textView) }
    }

    fun show(manager: FragmentManager) {
        // showNow adds the fragment at once, so a second show right after is skipped.
        if (!isAdded) showNow(manager, javaClass.simpleName)
    }

    fun setMessage(progress: String) {
        // Before the dialog exists the message is dropped; setMessage("2/5") shows the title, a
        // space, then 2/5.
        messageView?.text = "$title $progress"
    }

    override fun dismiss() {
        // dismissAllowingStateLoss also works after the host has saved its state.
        if (isAdded) dismissAllowingStateLoss()
    }
}
