package com.psjdj.xnkss

import android.app.Activity
import com.ui.widget.BaseLoadingDialog

/** The progress of marking the pages with a watermark. */
class FoldTypeSelector(activity: Activity) : BaseLoadingDialog("正在添加水印")
