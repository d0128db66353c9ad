/*
 * Rotates the image on the ViewPager2's current page and stores the result as a new PNG file. The
 * work runs inside PhotoActionRunner.runAction. The image is decoded, turned back by its stored
 * degree and then rotated by -90. The new file's path replaces the old one at the same index, and
 * only that page is rebound.
 */
package com.obmeren.ui.photopick

import android.graphics.BitmapFactory
import androidx.viewpager2.widget.ViewPager2
import app.util.helper.PhotoActionRunner
import com.bc.scan.shuwan.R
import com.obvedex.uiskks.photopick.PhotoPickActivity
import core.image.common.ItemCallback
import core.storage.common.files.FileHelper
import core.widget.common.ClickNotifier

internal class RotateImageCallback(val activity: PhotoPickActivity) : ClickNotifier.FlagCallback {

    override fun onTrigger() {
        PhotoActionRunner.runAction(activity) {
            // Does nothing when there is no photo or its path list is empty.
            if (PhotoPickActivity.getPhoto(activity) != null && PhotoPickActivity.getPhoto(
                    activity
                )!!.imagePaths!!.size > 0
            ) {
                // The current page index is read again at each use, so it must stay within the
                // path list for the whole block.
                var imageResult = BitmapFactory.Options().run {
                    BitmapFactory.decodeFile(PhotoPickActivity.getPhoto(activity)!!.imagePaths!!.get(activity.findViewById<ViewPager2>(
                        R.id.imgs_viewpager
                    ).currentItem), this)
                }
                val degree = ItemCallback.readDegree(
                    PhotoPickActivity.getPhoto(
                        activity
                    )!!.imagePaths!!.get(activity.findViewById<ViewPager2>(
                        R.id.imgs_viewpager
                    ).currentItem)
                )
                // undo the orientation stored in the image before turning it
                if (degree != 0) {
                    imageResult = ItemCallback.rotateBitmap(imageResult, degree)
                }

                if (imageResult != null) {
                    // A null rotation result skips saving, and the path is left unchanged.
                    ItemCallback.rotateBitmap(imageResult, -90)?.let { image ->
                        val file = FileHelper.createFile(activity, "${System.currentTimeMillis()}.png")
                        // The path is replaced only after a successful save; a failed save keeps
                        // the old path.
                        if (ItemCallback.saveBitmap(image, file)) {
                            // The rotated bitmap is recycled once it is written, because only the
                            // file is used after this.
                            image.recycle()

                            // The existing path list is changed in place instead of being
                            // replaced.
                            PhotoPickActivity.getPhoto(activity)!!.imagePaths!!.let { list ->
                                list.set(activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
                                    .currentItem, file.absolutePath
                                )
                            }
                            // notifyItemChanged rebinds only the current page so it shows the new
                            // file.
                            PhotoPickActivity.getAdapter(activity)!!.notifyItemChanged(activity.findViewById<ViewPager2>(
                                R.id.imgs_viewpager).currentItem)
                        }
                    }
                }
            }

        }
    }
}
