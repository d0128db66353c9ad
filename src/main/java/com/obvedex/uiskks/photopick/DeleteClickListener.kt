/*
 * Deletes the image on the ViewPager2's current page from the activity's photo. It also deletes
 * the same index from currentPhoto and separateSelection when those lists are long enough. After
 * the removals the pager adapter is refreshed. If the photo is now empty, the counter shows 0/0
 * and the activity closes; otherwise the counter is rewritten and the remaining paths are loaded
 * into the two preview images.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.util.helper.PhotoActionRunner
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide

class DeleteClickListener(private val activity: PhotoPickActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PhotoActionRunner.runAction(activity) {
            activity.photo?.let {
                val index = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                // Nothing happens unless the index is inside the photo's path list; for example,
                // index 3 with three paths is skipped, and the other two sets are left untouched
                // as well.
                if (it.imagePaths.size > index) {
                    it.imagePaths.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    // Remove the same page from the other photo sets as well
                    activity.currentPhoto?.let { photo ->
                        if (photo.imagePaths.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            photo.imagePaths.removeAt(
                                activity.findViewById<ViewPager2>(
                                    R.id.imgs_viewpager
                                ).currentItem
                            )
                        }
                    }
                    activity.separateSelection?.let { photo ->
                        if (photo.imagePaths.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            photo.imagePaths.removeAt(
                                activity.findViewById<ViewPager2>(
                                    R.id.imgs_viewpager
                                ).currentItem
                            )
                        }
                    }
                    // Called only after all three lists are trimmed, so the adapter rebinds
                    // against their final contents.
                    activity.adapter.notifyDataSetChanged()
                    if (it.imagePaths.size == 0) {
                        activity.findViewById<TextView>(R.id.tv_photo_number).text = "0/0"
                        activity.finish()
                    } else {
                        // The counter reads the pager position after the refresh; with three paths
                        // and page 1 deleted, it shows 2/2 while the pager stays on page 1.
                        activity.findViewById<TextView>(R.id.tv_photo_number).text = ""
                            .plus(
                                activity.findViewById<ViewPager2>(
                                    R.id.imgs_viewpager
                                ).currentItem + 1
                            )
                            .plus("/")
                            .plus(it.imagePaths.size)
                        // Path 0 goes to iv_one and each later path goes to iv_two, so with three
                        // or more paths the last path's load is the one left showing on iv_two.
                        for (x in 0 until activity.photo!!.imagePaths.size) {
                            if (x == 0) {
                                Glide.with(activity).load(activity.photo!!.imagePaths[x])
                                    .into(activity.findViewById<ImageView>(R.id.iv_one))
                            } else {
                                Glide.with(activity).load(activity.photo!!.imagePaths[x])
                                    .into(activity.findViewById<ImageView>(R.id.iv_two))

                            }
                        }
                    }
                }
            }
        }
    }
}
