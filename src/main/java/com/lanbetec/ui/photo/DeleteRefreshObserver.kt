package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore as EventBus

/**
 * On "delete_iamge", flags "isrefresh" on the bus, then reloads the photos and redraws the list.
 */
class DeleteRefreshObserver(val task: DeleteTask) : Observer<String> {
  override fun onChanged(t: String) {
    if (t == "delete_iamge") {
      EventBus.put("isrefresh", true)
      task.activity.refreshPhotos()
      task.activity.photoAdapter.notifyDataSetChanged()
    }
  }
}
