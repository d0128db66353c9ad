/*
 * Builds a vertical menu in code: the name as a title, then two entries that close the dialog and
 * pass their number to the listener. setData can swap path and name at any time. The title follows
 * only while the view exists, and the next view built shows the newest name.
 */
package com.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** The menu of a saved file: rename (0) or delete (2). */
class FoldActionDialog(activity: Activity, private var path: String?, private var name: String?) : DialogFragment() {

    private var listener: FoldActionListener? = null
    private var title: TextView? = null

    fun setListener(listener: FoldActionListener) {
        this.listener = listener
    }

    fun setData(path: String?, name: String?) {
        this.path = path
        this.name = name
        // title is null before onCreateView, so at that point only the fields change.
        title?.text = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val menu = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 32)
        }
        title = TextView(requireContext()).apply { text = name }
        menu.addView(title)
        // onAction only ever receives 0 or 2 from this menu.
        listOf("重命名" to 0, "删除" to 2).forEach { (label, which) ->
            menu.addView(TextView(requireContext()).apply {
                text = label
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    // The dialog is dismissed before the listener runs; with no listener set, a
                    // tap only closes it.
                    dismiss()
                    listener?.onAction(which)
                }
            })
        }
        return menu
    }

    interface FoldActionListener {
        fun onAction(which: Int)
    }
}
