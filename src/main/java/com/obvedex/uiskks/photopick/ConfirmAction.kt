/*
 * Implements ConfirmDialog.Callback with an onConfirm that takes no action when called.
 */
package com.obvedex.uiskks.photopick

import app.ui.permission.ConfirmDialog

class ConfirmAction(private val code: Int) : ConfirmDialog.Callback {
    override fun onConfirm() {

    }
}
