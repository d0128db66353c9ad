/*
 * Click handler that, inside PhotoActionRunner.runAction, has the activity reload its list with
 * argument 2.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import app.util.helper.PhotoActionRunner

class RefreshClickListener(private val activity: ContentListActivity) : View.OnClickListener {
  override fun onClick(view: View) {
    PhotoActionRunner.runAction(activity) {
      activity.refreshList(2)
    }
  }

}
