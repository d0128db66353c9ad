/*
 * Compresses each image path of a Photo with Luban, corrects its stored rotation, draws a
 * watermark on it and reports progress to the PhotoPickActivity. Each path gets its own listener
 * that keeps its index i. All listeners share doneCount as the tally of finished images. In mode 1
 * with a matching remark, each success also fills a preview ImageView and replaces the activity's
 * photo with one rebuilt from the copy's paths. When the tally equals the number of paths, the UI
 * thread closes the dialog and rebinds the adapter to the copy's paths.
 */
package com.obmeren.ui.photopick

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.data.model.Photo
import com.obvedex.uiskks.photopick.PhotoPickActivity
import com.obvedex.uiskks.photopick.SaveFoldPhotoAction
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import core.image.common.ItemCallback
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Starts one compression per image path. The caller shares doneCount so it can count finished images
 * across the callbacks.
 */
internal class CompressAllAction(val photo: Photo, val doneCount: Ref.IntRef, val parent: SaveFoldPhotoAction): () -> Unit {

    override fun invoke() {
        for (i in photo.imagePaths!!.indices) {
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed; nothing starts
            // until launch() at the end of the chain.
            Luban.with(parent.activity).load(photo.imagePaths!!.get(i)).ignoreBy(100).setCompressListener(object :
                OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    // The degree is read from the compressed file, because BitmapFactory decodes
                    // pixels without applying any stored orientation.
                    val degree = ItemCallback.readDegree(file.absolutePath)
                    // Default Options decode the full-size bitmap; decodeFile returns null for a
                    // file it cannot decode.
                    var image = BitmapFactory.Options().run {
                        BitmapFactory.decodeFile(file.absolutePath, this)
                    }
                    if (degree != 0) {
                        image = ItemCallback.rotateBitmap(image, degree)
                    }

                    // This check also covers a null result from rotateBitmap.
                    if (image != null) {
                        PhotoPickActivity.drawWatermark(
                            parent.activity,
                            image as Bitmap,
                            parent.content,
                            i
                        )
                        // All three substring checks need mode 1 first; a remark matching any one
                        // of them is enough.
                        if (PhotoPickActivity.getMode(parent.activity) == 1 &&
                            (PhotoPickActivity.getRemark(parent.activity)
                                .contains("身份证") ||
                                    PhotoPickActivity.getRemark(parent.activity)
                                        .contains("户口本(双拼)") ||
                                    PhotoPickActivity.getRemark(parent.activity)
                                        .contains("卡证(双拼)"))
                        ) {
                            // the first image goes to the first preview, every other one to the second
                            Glide.with(parent.activity)
                                .load(
                                    PhotoPickActivity.getPhotoCopy(parent.activity)!!
                                        .imagePaths!!.get(i)
                                )
                                .also {
                                    // With three paths, index 0 fills iv_one while 1 and 2 both
                                    // load into iv_two, so iv_two shows whichever of them is set
                                    // last.
                                    if (i == 0) {
                                        it.into(parent.activity.findViewById<ImageView>(R.id.iv_one))
                                    } else {
                                        it.into(parent.activity.findViewById<ImageView>(R.id.iv_two))
                                    }
                                }


                            // A new ArrayList holds the paths, so the rebuilt Photo does not share
                            // the copy's list instance.
                            ArrayList<String>().also {
                                it.addAll(
                                    PhotoPickActivity.getPhotoCopy(parent.activity)!!.imagePaths!!)
                            }
                                .let { list ->
                                    PhotoPickActivity.setPhoto(
                                        parent.activity,
                                        Photo(
                                            imagePaths = list,
                                            PhotoPickActivity.getPhotoCopy(parent.activity)!!.type,
                                            PhotoPickActivity.getPhotoCopy(parent.activity)!!.name,
                                            PhotoPickActivity.getRemark(parent.activity)
                                                ?: "",
                                            status = 0,
                                            createdAt = PhotoPickActivity.getPhotoCopy(parent.activity)!!.createdAt
                                        )
                                    )

                                    // This refresh depends on the index being lastIndex, not on
                                    // how many images have finished, so it can run before earlier
                                    // indices complete.
                                    if (i == photo.imagePaths!!.lastIndex) {
                                        parent.activity.runOnUiThread {
                                            PhotoPickActivity.getAdapter(parent.activity).setData(
                                                PhotoPickActivity.getPhoto(parent.activity)!!.imagePaths
                                            )
                                        }
                                    }
                                }
                        }

                        // Counts finished images; onError counts too, and a null bitmap leaves
                        // the count unchanged.
                        doneCount.element += 1
                        // Progress and dialog work is posted with runOnUiThread, and the size
                        // check reads doneCount inside that posted block.
                        parent.activity.runOnUiThread {
                            PhotoPickActivity.updateProgress(parent.activity, doneCount.element)
                            // The dialog closes once every path has finished.
                            if (doneCount.element == photo.imagePaths!!.size) {
                                PhotoPickActivity.getDialog(parent.activity)?.dismiss()
                                // The adapter is rebound to the copy's paths, not to the photo
                                // that may have been set above.
                                PhotoPickActivity.getAdapter(parent.activity).setData(
                                    PhotoPickActivity.getPhotoCopy(parent.activity)!!.imagePaths
                                )
                            }
                        }
                    }
                }

                // A failed compression gives no preview, but it is a finished image: it takes a
                // progress step, and as the last one it closes the dialog.
                override fun onError(e: Throwable) {
                    // This branch counts like onSuccess, so one failed path still lets the tally
                    // reach the path count.
                    doneCount.element += 1
                    parent.activity.runOnUiThread {
                        PhotoPickActivity.updateProgress(parent.activity, doneCount.element)
                        if (doneCount.element == photo.imagePaths!!.size) {
                            PhotoPickActivity.getDialog(parent.activity)?.dismiss()
                            PhotoPickActivity.getAdapter(parent.activity).setData(
                                PhotoPickActivity.getPhotoCopy(parent.activity)!!.imagePaths
                            )
                        }
                    }
                }

            }).launch()
        }
    }

}
