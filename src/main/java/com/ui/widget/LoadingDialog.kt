/*
 * A BaseLoadingDialog with a fixed title; each call makes a new instance, unlike
 * FoldProgressDialog.
 */
package com.ui.widget

import android.content.Context

class LoadingDialog(context: Context) : BaseLoadingDialog("处理中…")
