/*
 * Each id that arrives becomes a toast; for id 42, the number 42 appears inside the message.
 */
package com.obvedex.uiskks.photopick

import androidx.lifecycle.Observer
import core.widget.common.Toaster

/** Reports the row id of a record saved under one of the id keys. */
class ResultObserver(private val listener: PhotoPickActivity.ActionListener) : Observer<Long> {
    override fun onChanged(value: Long) {
        Toaster.show("已保存（编号 $value）")
    }
}
