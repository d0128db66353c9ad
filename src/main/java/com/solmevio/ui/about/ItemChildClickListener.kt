/*
 * Handles taps on child views of list rows. The more button opens a shared FoldActionDialog for
 * the tapped row, wired to a FoldMenuListener for that position. The select control toggles the
 * row, counts the active selections and switches the toolbars to match.
 */
package com.solmevio.ui.about

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.db.bean.PhotoDaoBean
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.bc.scan.shuwan.R
import com.obvedex.uiskks.about.PhotoListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.widget.dialog.FoldActionDialog

class ItemChildClickListener(
    private val fragment: PhotoListFragment
) : OnItemChildClickListener {



    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        val f = fragment
        if (view.id == R.id.iv_more_fold) {
            // The dialog is built once from the first row tapped. On later taps the same instance
            // is shown, and setData refreshes it for the current row.
            if (f.foldDialog == null) {
                val act = f.requireActivity()
                val items = f.currentDatas!!
                f.foldDialog = FoldActionDialog(
                    act,
                    (items[i] as PhotoDaoBean).path,
                    (items[i] as PhotoDaoBean).name
                )
            }
            // A new listener is set on each tap so that menu actions apply to row i, not to the
            // row the dialog was first built for.
            f.foldDialog!!.setListener(FoldMenuListener(f, i, adapter))
            f.foldDialog!!.showNow(f.childFragmentManager, "moreFoldDialog")
            val end = f.currentDatas!!
            f.foldDialog!!.setData((end[i] as PhotoDaoBean).path, (end[i] as PhotoDaoBean).name)
        }

        // Any other tapped view ends here.
        if (view.id != R.id.flo_select) {
            return
        }
        f.adapter.toggle(i)
        // Counts rows that are selected and not disabled. For example, three selected rows with
        // one of them disabled give 2, which hides rename.
        var selected = 0
        for (j in f.currentDatas!!.indices) {
            if ((f.currentDatas!![j] as PhotoDaoBean).isSelected && !(f.currentDatas!![j] as PhotoDaoBean).isDisabled) {
                selected++
            }
        }
        // Rename is offered only while fewer than two rows are active.
        if (selected >= 2) {
            f.requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
        } else {
            f.requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
        }
        // With nothing selected, the default top bar returns. Otherwise the bottom action bar and
        // the file top bar show. The search bar is hidden either way.
        if (selected == 0) {
            f.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            f.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            f.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            f.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        } else {
            f.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.VISIBLE
            f.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
            f.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
            f.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.VISIBLE
        }
    }

}
