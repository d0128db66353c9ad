package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore

/**
 * On "delete_iamge", sets "isrefresh" in the store, then closes the activity.
 */
class FinishOnDeleteObserver(val task: PhotoChooseActivity.PhotoDeleteCallback) : Observer<String> {
  override fun onChanged(value: String) {
    if (value == "delete_iamge") {
      KeyValueStore.put("isrefresh", true)
      task.activity.finish()
    }
  }
}
