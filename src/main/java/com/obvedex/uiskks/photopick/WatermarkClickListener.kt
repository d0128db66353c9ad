/*
 * Opens a watermark text dialog on click and reacts to the entered text. Empty text clears
 * currentPhoto and refreshes the pager adapter, rebuilding photo for certain card types. Non-empty
 * text copies photo into currentPhoto and shows a fold-type selector. It then hands the copy, a
 * shared counter and the text to SaveFoldPhotoAction on a new thread. The dialog and selector are
 * created when null and kept on the activity for reuse.
 */
package com.obvedex.uiskks.photopick

import android.widget.ImageView
import app.callback.permission.ClickCallbacks
import app.util.helper.PhotoActionRunner.runAction
import app.ui.permission.WatermarkInputDialog
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.psjdj.xnkss.FoldTypeSelector
import com.data.model.Photo
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

class WatermarkClickListener(private val activity: PhotoPickActivity) : ClickCallbacks.FlagCallback {

    override fun onClick() {
        runAction(activity) {
            if (activity.watermarkDialog == null) {
                activity.watermarkDialog = WatermarkInputDialog(activity, "添加水印", "请输入30字以下水印内容")
            }
            // A new listener object is built on each click before the dialog is shown.
            activity.watermarkDialog!!.setInputListener(object : WatermarkInputDialog.OnContentInputListener {
                override fun onContentInput(content: String) {
                    runAction(activity) {
                        if (content.isEmpty()) {
                            activity.currentPhoto = null
                            // Only contentType 1 with a cardType containing one of the three
                            // listed substrings takes this branch, which rebuilds photo and
                            // displays selectedPhoto's images.
                            if (activity.contentType == 1 && (activity.cardType.contains("身份证") || activity.cardType.contains("户口本(双拼)") || activity.cardType.contains("卡证(双拼)"))) {
                                val pathsCopy = arrayListOf<String>()
                                pathsCopy.addAll(activity.photo!!.imagePaths)
                                // photo is replaced by an object built from a fresh path list, the
                                // current cardType and 0, so it does not hold the old list
                                // instance.
                                activity.photo = Photo(
                                    pathsCopy, activity.photo!!.type, activity.photo!!.name,
                                    activity.cardType, 0, activity.photo!!.createdAt
                                )
                                for (i in activity.selectedPhoto!!.imagePaths.indices) {
                                    // Index 0 loads into iv_one and every later index targets
                                    // iv_two. With three paths, the third request replaces the
                                    // second on iv_two.
                                    if (i == 0) {
                                        Glide.with(activity).load(activity.selectedPhoto!!.imagePaths[i]).into(activity.findViewById<ImageView>(R.id.iv_one))
                                    } else {
                                        Glide.with(activity).load(activity.selectedPhoto!!.imagePaths[i]).into(activity.findViewById<ImageView>(R.id.iv_two))
                                    }
                                }
                                // In this branch the adapter shows selectedPhoto's paths, not
                                // those of the rebuilt photo.
                                activity.adapter.setData(activity.selectedPhoto!!.imagePaths)
                            } else {
                                activity.adapter.setData(activity.photo!!.imagePaths)
                            }
                        } else {
                            val pathsCopy = arrayListOf<String>()
                            pathsCopy.addAll(activity.photo!!.imagePaths)
                            activity.currentPhoto =
                                Photo(
                                    pathsCopy, activity.photo!!.type, activity.photo!!.name,
                                    activity.cardType, 0, activity.photo!!.createdAt
                                )
                            activity.currentPhoto?.let {
                                // A mutable IntRef starting at 0 is shared with the background
                                // action, and foldIndex is seeded from it before the thread
                                // starts.
                                val doneCount = Ref.IntRef()
                                doneCount.element = 0
                                if (activity.foldDialog == null) {
                                    activity.foldDialog = FoldTypeSelector(activity)
                                }
                                // The selector is shown before the background thread begins.
                                activity.foldDialog!!.show(activity.supportFragmentManager)
                                activity.foldIndex = doneCount.element
                                // Processes the photo on a background thread
                                thread(block = SaveFoldPhotoAction(it, doneCount, activity, content))
                            }
                        }
                    }
                }
            })
            // The listener is attached before show, so input from this display reaches it.
            activity.watermarkDialog!!.show()
        }
    }
}
