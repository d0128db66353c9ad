/*
 * Acts only on save_insert: it closes the editor's progress dialog, stores isrefresh as true and
 * shows a success toast.
 */
package com.obvedex.uiskks.photopick

import androidx.lifecycle.Observer
import common.util.helper.KeyValueStore
import core.widget.common.Toaster

/** Reports a finished save; the files tab reloads on its next showing. */
class InsertObserver(private val activity: PhotoPickActivity) : Observer<String> {
    override fun onChanged(value: String) {
        // Any other key does nothing.
        if (value != "save_insert") return
        activity.progressDialog?.dismiss()
        KeyValueStore.put("isrefresh", true)
        Toaster.show("保存成功")
    }
}
