/*
 * One instance is made on the first getInstance call and returned ever after.
 */
package com.ui.widget

class FoldProgressDialog : BaseLoadingDialog("处理中…") {
    companion object {
        private val dialog by lazy { FoldProgressDialog() }
        fun getInstance() = dialog
    }
}
