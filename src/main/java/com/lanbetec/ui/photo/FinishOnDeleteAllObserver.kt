package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore as EventBus

/**
 * Reacts only to "delete_all". It flags "isrefresh" before finishing the activity.
 */
class FinishOnDeleteAllObserver(val task: DeleteTask) : Observer<String> {
  override fun onChanged(t: String) {
    if (t == "delete_all") {
      EventBus.put("isrefresh", true)
      task.activity.finish()
    }
  }
}
