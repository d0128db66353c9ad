package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.store.bus.EventBus

/**
 * Same as FinishOnDeleteObserver: on "delete_iamge" it flags "isrefresh" and finishes.
 */
class FinishOnDeleteItemObserver<T>(val task: DeleteTask) : Observer<String> {
  override fun onChanged(t: String) {
    if (t == "delete_iamge") {
      EventBus.put("isrefresh", true)
      task.owner.activity.finish()
    }
  }
}
