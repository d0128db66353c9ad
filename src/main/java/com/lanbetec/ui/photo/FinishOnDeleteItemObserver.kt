package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore as EventBus

/**
 * Same as FinishOnDeleteObserver: on "delete_iamge" it flags "isrefresh" and finishes.
 */
class FinishOnDeleteItemObserver(val task: DeleteTask) : Observer<String> {
  override fun onChanged(t: String) {
    if (t == "delete_iamge") {
      EventBus.put("isrefresh", true)
      task.activity.finish()
    }
  }
}
