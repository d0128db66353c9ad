/*
 * Observer that, only for the value "delete_all", sets "isrefresh" to true in KeyValueStore and
 * then finishes the owning activity.
 */
package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore

class FinishOnDeleteAllObserver(val task: PhotoChooseActivity.PhotoDeleteCallback) : Observer<String> {
  override fun onChanged(value: String) {
    if (value == "delete_all") {
      KeyValueStore.put("isrefresh", true)
      task.activity.finish()
    }
  }
}
