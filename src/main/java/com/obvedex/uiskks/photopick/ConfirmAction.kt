package com.obvedex.uiskks.photopick

import app.dialog.confirm.ConfirmDialog

/**
 * Serves as a ConfirmDialog callback; confirming runs no code here.
 */
class ConfirmAction(private val code: Int) : ConfirmDialog.FlagCallback {
    override fun onAction() {

    }
}
