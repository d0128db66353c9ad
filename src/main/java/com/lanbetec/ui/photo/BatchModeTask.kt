package com.lanbetec.ui.photo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bc.scan.shuwan.R
import com.album.bean.PhotoItem

/**
 * One right-hand button both enters batch mode and, once relabelled, selects all. Its current text
 * picks the branch.
 */
class BatchModeTask(val clickListener: BatchModeClickListener) : () -> Unit {
  override fun invoke() {
    val actv = clickListener.activity
    val rightTv = actv.findViewById<TextView>(R.id.tv_right)
    val rightTxt = rightTv.text.toString().trim()

    // The branch depends on the exact label text, so changing "批量" or "全选" changes behaviour.
    if (rightTxt == "批量") {
      // 进入批量选择模式
      val ry = actv.findViewById<RecyclerView>(R.id.ry_photo_choose)
      ry.visibility = View.VISIBLE
      val rly = actv.findViewById<RelativeLayout>(R.id.rly_photo)
      rly.visibility = View.GONE
      actv.findViewById<TextView>(R.id.tv_left).text = "取消"
      actv.findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
      actv.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
      actv.findViewById<TextView>(R.id.tv_title).text = "已选择0项"

      // After this relabel, the next tap on the same button takes the select-all branch.
      actv.findViewById<TextView>(R.id.tv_right).text = "全选"
      val lybt = actv.findViewById<LinearLayout>(R.id.ly_buttom)
      lybt.visibility = View.GONE
      val deleteTv = actv.findViewById<TextView>(R.id.tv_delete)
      deleteTv.visibility = View.VISIBLE

      actv.findViewById<RecyclerView>(R.id.ry_photo_choose)
              .adapter = actv.photoAdapter
      actv.selectedCount = 0
      // Items are rebuilt from photo.imagePaths on every entry, all unchosen, so the count restarts at
      // 0 to match.
      actv.photoItems = ArrayList<PhotoItem>()

      // photo must be set before batch mode is entered. Null paths leave an empty list.
      val photo = actv.photo!!
      val paths = photo.imagePaths
      if (paths != null) {
        val size = paths!!.size
        for (i in 0..size-1) {
          val path = paths[i]
          val item = PhotoItem()
          item.path = path
          item.isChoose=false
          item.isShowChoose = false
          actv.photoItems.add(item)
        }
      }
      actv.photoAdapter.setNewData(actv.photoItems)
      actv.photoAdapter.setOnItemClickListener(PhotoItemClickListener(this))
    } else {
      // 全选
      actv.selectedCount=actv.photoItems.size
      actv.findViewById<TextView>(R.id.tv_title).text =
              "已选择${actv.selectedCount}项"
      actv.photoAdapter.setSelectAll(true)
    }
  }
}
