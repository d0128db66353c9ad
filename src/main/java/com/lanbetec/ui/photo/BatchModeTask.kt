/*
 * Treats the right title button of PhotoChooseActivity as a two-state toggle keyed on its own
 * label. When the label is "批量", it switches the page into batch selection: it shows the list,
 * hides the pager and bottom bar, shows cancel and delete, resets the title and relabels the
 * button "全选". It also rebuilds every item, unselected, from the photo's paths and routes item
 * clicks to PhotoItemClickListener. Any other label selects every item.
 */
package com.lanbetec.ui.photo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bc.scan.shuwan.R
import com.album.bean.PhotoItem

class BatchModeTask(val clickListener: BatchModeClickListener) : () -> Unit {
  override fun invoke() {
    val activity = clickListener.activity
    val rightTv = activity.findViewById<TextView>(R.id.tv_right)
    val rightTxt = rightTv.text.toString().trim()

    // The label is trimmed before the comparison. Because this branch sets it to "全选", the next
    // tap takes the select-all branch.
    if (rightTxt == "批量") {
      // 进入批量选择模式
      val photoList = activity.findViewById<RecyclerView>(R.id.ry_photo_choose)
      photoList.visibility = View.VISIBLE
      val pagerLayout = activity.findViewById<RelativeLayout>(R.id.rly_photo)
      pagerLayout.visibility = View.GONE
      activity.findViewById<TextView>(R.id.tv_left).text = "取消"
      activity.findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
      activity.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
      activity.findViewById<TextView>(R.id.tv_title).text = "已选择0项"

      activity.findViewById<TextView>(R.id.tv_right).text = "全选"
      val bottomBar = activity.findViewById<LinearLayout>(R.id.ly_buttom)
      bottomBar.visibility = View.GONE
      val deleteTv = activity.findViewById<TextView>(R.id.tv_delete)
      deleteTv.visibility = View.VISIBLE

      activity.findViewById<RecyclerView>(R.id.ry_photo_choose)
              .adapter = activity.photoAdapter
      activity.selectedCount = 0
      // Items are rebuilt from photo.imagePaths on every entry, all unchosen, so the count restarts at
      // 0 to match.
      activity.photoItems = ArrayList<PhotoItem>()

      // Throws if photo is null. A null imagePaths leaves the list empty, and the title stays at
      // 0.
      val photo = activity.photo!!
      val paths = photo.imagePaths
      if (paths != null) {
        val size = paths!!.size
        for (i in 0..size-1) {
          val path = paths[i]
          val item = PhotoItem()
          item.path = path
          item.isChoose=false
          item.isShowChoose = false
          activity.photoItems.add(item)
        }
      }
      activity.photoAdapter.setNewData(activity.photoItems)
      activity.photoAdapter.setOnItemClickListener(PhotoItemClickListener(this))
    } else {
      // 全选
      activity.selectedCount=activity.photoItems.size
      activity.findViewById<TextView>(R.id.tv_title).text =
              "已选择${activity.selectedCount}项"
      activity.photoAdapter.setSelectAll(true)
    }
  }
}
