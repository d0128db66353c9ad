package com.lanbetec.ui.photo

import android.view.View
import android.widget.TextView

import com.bc.scan.shuwan.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.listener.OnItemClickListener

class PhotoItemClickListener(val task: BatchModeTask) : OnItemClickListener {
  override fun onItemClick(
          adapter: BaseQuickAdapter<*, *>,
          view: View,
          position: Int
  ) {
    val itemView = view
    // Only taps on the check icon change the selection. Other clicks on the item are ignored.
    if (itemView.id == R.id.iv_good) {
      val actv = task.clickListener.activity
      actv.photoAdapter.toggleSelection(position)

      // This is read after toggleSelection, so the count moves by one in the direction of the
      // item's new state.
      val item = actv.photoItems[position]

      if (item.isChoose) {
        // 选中一个
        ++actv.selectedCount
      } else {
        // 取消选中
        --actv.selectedCount
      }

      // 更新顶部数量显示
      actv.findViewById<TextView>(R.id.tv_title)
              .text = "已选择图片${actv.selectedCount}张"
    }
  }
}
