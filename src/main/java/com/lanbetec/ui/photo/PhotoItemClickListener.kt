/*
 * Keeps the batch-mode selection count in step when an item's iv_good view is clicked, and ignores
 * every other click. The adapter toggles the item first, and then the title shows the new count.
 */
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
    if (itemView.id == R.id.iv_good) {
      val activity = task.clickListener.activity
      activity.photoAdapter.toggleSelection(position)

      val item = activity.photoItems[position]

      // The count follows isChoose as read after toggleSelection, so that call must come first. An
      // item going from unchosen to chosen moves the count from 3 to 4. Position indexes
      // activity.photoItems, the list given to setNewData.
      if (item.isChoose) {
        // 选中一个
        ++activity.selectedCount
      } else {
        // 取消选中
        --activity.selectedCount
      }

      // 更新顶部数量显示
      activity.findViewById<TextView>(R.id.tv_title)
              .text = "已选择图片${activity.selectedCount}张"
    }
  }
}
