package com.solmevio.ui.about

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.bc.scan.shuwan.R
import com.obvedex.uiskks.about.PhotoListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.widget.dialog.FoldActionDialog

/**
 * Handles child-view clicks in the fragment's list. The more-fold icon opens the action dialog,
 * and the select overlay toggles selection and switches the toolbars.
 */
class ItemChildClickListener(
    private val fragment: PhotoListFragment
) : OnItemChildClickListener {



    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (view.id == R.id.iv_more_fold) {
            // The dialog is built once and then reused, so its constructor arguments belong to
            // whichever item was clicked first.
            if (fragment.foldDialog == null) {
                val items = fragment.currentDatas!!
                fragment.foldDialog = FoldActionDialog(
                    fragment.requireActivity(),
                    items[position].path,
                    items[position].name
                )
            }
            // The listener is replaced on every click so that menu actions target this position, not
            // the position the dialog was created for.
            fragment.foldDialog!!.setListener(FoldMenuListener(fragment, position, adapter))
            fragment.foldDialog!!.showNow(fragment.childFragmentManager, "moreFoldDialog")
            // Path and name are set again each time because a reused dialog still holds the values
            // of an earlier item.
            fragment.foldDialog!!.setData(fragment.currentDatas!![position].path, fragment.currentDatas!![position].name)
        }

        if (view.id != R.id.flo_select) {
            return
        }
        fragment.adapter.toggle(position)
        var selected = 0
        // Counts only selected items that are not locked. A selected locked item leaves the count
        // unchanged.
        for (j in fragment.currentDatas!!.indices) {
            if (fragment.currentDatas!![j].isSelected && !fragment.currentDatas!![j].isDisabled) {
                selected++
            }
        }
        // Rename is hidden once two or more items count. With 0 or 1 it stays visible.
        if (selected >= 2) {
            fragment.requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
        }
        // With nothing selected the normal top bar comes back. Otherwise the bottom action bar and
        // the file top bar replace it. Search stays hidden either way.
        if (selected == 0) {
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.VISIBLE
        }
    }

}
