/*
 * Each click runs inside PhotoActionRunner.runAction, reads the button's selected flag as the
 * current grid state, applies the opposite icon and visibility, then flips the flag.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import android.widget.ImageView
import com.bc.scan.shuwan.R
import com.skdkks.xnmksk.GridListView
import app.util.helper.PhotoActionRunner

/**
 * Toggles the camera grid overlay and swaps the toggle button's icon.
 */
class GrilToggleListener(private val activity: ContentListActivity) : View.OnClickListener {
  override fun onClick(view: View) {
    PhotoActionRunner.runAction(activity) {
      // Selected means the grid is shown now, so this branch hides it.
      if (activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
        activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_grid_off)
        activity.findViewById<GridListView>(R.id.gridview).visibility = View.GONE
      } else {
        activity.findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_grid_on)
        activity.findViewById<GridListView>(R.id.gridview).visibility = View.VISIBLE
      }
      // Flipped last so the flag matches the new state: a button unselected before the click ends
      // with the grid visible and the button selected.
      activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !activity.findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
    }
  }

}
