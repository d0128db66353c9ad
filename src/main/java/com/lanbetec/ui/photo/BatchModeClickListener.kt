package com.lanbetec.ui.photo

import android.view.View

import common.util.ext.runWithActivity

class BatchModeClickListener(val activity: PhotoChooseActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Hands the toggle to BatchModeTask; this listener only carries the activity.
    runWithActivity(activity, BatchModeTask(this))
  }
}
