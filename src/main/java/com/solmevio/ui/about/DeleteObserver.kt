/*
 * Reloads the fragment reached through the action's menu on either of two completion keys; other
 * keys are ignored.
 */
package com.solmevio.ui.about

import androidx.lifecycle.Observer

/** Reloads the list once a folder or one of its entries is deleted. */
class DeleteObserver(private val action: DeleteAction) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "complate_delete_fold" || value == "complate_udapte_fold") action.menu.fragment.reload()
    }
}
