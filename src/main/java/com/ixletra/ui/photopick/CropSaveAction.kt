package com.ixletra.ui.photopick

import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bc.scan.shuwan.R
import app.util.helper.PhotoActionRunner
import com.obvedex.uiskks.photopick.PhotoPickActivity
import core.storage.common.files.FileHelper
import core.widget.common.FlagMenu.FlagCallback

/**
 * Menu callback that crops the image in the crop view to the overlay's frame rectangle and saves
 * it as a PNG. It then points the current ViewPager2 page of both the activity's photo and its
 * selectedPhoto at the new file, refreshes that page and leaves crop mode.
 */
internal class CropSaveAction(private val activity: PhotoPickActivity) : FlagCallback {
    override fun onAction() {
        PhotoActionRunner.runAction(activity, {
            // 裁剪图片
            val cropRect = activity.findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
            // crop can return null; in that case nothing is saved and crop mode stays on.
            val bitmap = activity.findViewById<CropView>(R.id.crop_view).crop(cropRect)
            if (bitmap != null) {
                // 生成裁剪后图片的保存文件
                val path = FileHelper.createFile(activity, System.currentTimeMillis().toString() + ".png")
                // Paths change only if saving succeeds. The bitmap is recycled only after it has
                // been written, so it must not be used after this point.
                if (core.image.common.ItemCallback.saveBitmap(bitmap, path)) {
                    bitmap.recycle()

                    // 同时更新 selectedPhoto 中当前页的路径
                    if (activity.selectedPhoto != null) {
                        val selected = activity.selectedPhoto
                        // The same currentItem index is written into both imagePaths lists, so
                        // each list needs at least currentItem + 1 entries.
                        selected!!.imagePaths[activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = path.absolutePath
                    }

                    // 更新当前页的照片路径并刷新
                    val photo = activity.photo
                    photo!!.imagePaths[activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = path.absolutePath
                    // This makes the adapter rebind only the current page, so it is redrawn from
                    // the new path.
                    activity.adapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                }

                // 关闭裁剪模式
                activity.setCropping(false)
            }
        })
    }
}
