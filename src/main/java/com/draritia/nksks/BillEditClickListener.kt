/*
 * Each click builds a new BillSaveAction from this listener and runs it at once.
 */
package com.draritia.nksks

import android.view.View

/** The finish button of the bill editor. */
class BillEditClickListener(val activity: BillEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) = BillSaveAction(this).invoke()
}
