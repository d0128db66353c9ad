/*
 * Click handler that passes a new BatchModeTask, bound to this listener, to runAction.
 */
package com.lanbetec.ui.photo

import android.view.View

import app.util.helper.PhotoActionRunner.runAction

class BatchModeClickListener(val activity: PhotoChooseActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    runAction(activity, BatchModeTask(this))
  }
}
