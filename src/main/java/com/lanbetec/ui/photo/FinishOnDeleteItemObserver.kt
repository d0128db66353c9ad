/*
 * Observer that, only for the value "delete_iamge", sets "isrefresh" to true in KeyValueStore and
 * then finishes the owning activity.
 */
package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore

class FinishOnDeleteItemObserver(val task: PhotoChooseActivity.PhotoDeleteCallback) : Observer<String> {
  override fun onChanged(value: String) {
    if (value == "delete_iamge") {
      KeyValueStore.put("isrefresh", true)
      task.activity.finish()
    }
  }
}
