package com.lanbetec.ui.photo

import androidx.lifecycle.Observer

import common.util.helper.KeyValueStore

/**
 * On "delete_iamge", sets "isrefresh" in the store, then reloads the photos and redraws the list.
 */
class DeleteRefreshObserver(val task: PhotoChooseActivity.PhotoDeleteCallback) : Observer<String> {
  override fun onChanged(value: String) {
    if (value == "delete_iamge") {
      KeyValueStore.put("isrefresh", true)
      task.activity.refreshPhotos()
      task.activity.photoAdapter.notifyDataSetChanged()
    }
  }
}
