package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore

/**
 * On "delete_iamge", sets "isrefresh" in the store, then closes the activity.
 */
class FinishOnDeleteObserver(val task: PhotoChooseActivity.PhotoDeleteCallback) : Observer<String> {
  override fun onChanged(t: String) {
    if (t == "delete_iamge") {
      KeyValueStore.put("isrefresh", true)
      val activity = task.activity
      activity.finish()
    }
  }
}
