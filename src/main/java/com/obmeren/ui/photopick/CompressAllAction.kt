package com.obmeren.ui.photopick

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.data.model.Photo
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import core.image.common.ItemCallback
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Starts one compression per image path. The caller shares index so it can count finished images
 * across the callbacks.
 */
internal class CompressAllAction(val photo: Photo, val index: Ref.IntRef, val parent: WatermarkApplyAction): () -> Unit {

    override fun invoke() {
        for (i in photo.imagePaths!!.indices) {
            // ignoreBy(100) skips compression for files under 100 KB. Each callback captures its
            // own i, so a result maps to its path slot whatever order the jobs finish in.
            Luban.with(parent.parent.parent.parent.parent).load(photo.imagePaths!!.get(i)).ignoreBy(100).setCompressListener(object :
                OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    // The orientation is read from the compressed file, the same file that is
                    // decoded below.
                    val degree = ItemCallback.readDegree(file.absolutePath)
                    var image = BitmapFactory.Options().run {
                        BitmapFactory.decodeFile(file.absolutePath, this)
                    }
                    if (degree != 0) {
                        image = ItemCallback.rotateBitmap(image, degree)
                    }

                    if (image != null) {
                        PhotoPickActivity.showBitmap(
                            parent.parent.parent.parent.parent,
                            image as Bitmap,
                            parent.content,
                            i
                        )
                        // Only mode 1 with a remark containing one of these three keywords takes
                        // the two-preview path.
                        if (PhotoPickActivity.getMode(parent.parent.parent.parent.parent) == 1 &&
                            (PhotoPickActivity.getRemark(parent.parent.parent.parent.parent)
                                .contains("身份证") ||
                                    PhotoPickActivity.getRemark(parent.parent.parent.parent.parent)
                                        .contains("户口本(双拼)") ||
                                    PhotoPickActivity.getRemark(parent.parent.parent.parent.parent)
                                        .contains("卡证(双拼)"))
                        ) {
                            // the first image goes to the first preview, every other one to the second
                            Glide.with(parent.parent.parent.parent.parent)
                                .load(
                                    PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!
                                        .imagePaths!!.get(i)
                                )
                                .also {
                                    if (i == 0) {
                                        it.into(parent.parent.parent.parent.parent.findViewById<ImageView>(R.id.iv_one))
                                    } else {
                                        it.into(parent.parent.parent.parent.parent.findViewById<ImageView>(R.id.iv_two))
                                    }
                                }


                            // Copies the paths into a fresh list, so the new Photo does not hold
                            // the same list object as the photo copy.
                            ArrayList<String>().also {
                                it.addAll(
                                    PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!.imagePaths!!)
                            }
                                .let { list ->
                                    PhotoPickActivity.setPhoto(
                                        parent.parent.parent.parent.parent,
                                        Photo(
                                            imagePaths = list,
                                            PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!.type,
                                            PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!.name,
                                            PhotoPickActivity.getRemark(parent.parent.parent.parent.parent)
                                                ?: "",
                                            status = 0,
                                            createdAt = PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!.createdAt
                                        )
                                    )

                                    // This refresh depends on the last path index, not on how many
                                    // images have finished.
                                    if (i == photo.imagePaths!!.lastIndex) {
                                        parent.parent.parent.parent.parent.runOnUiThread {
                                            PhotoPickActivity.getAdapter(parent.parent.parent.parent.parent).마마마마ままばまま마(
                                                PhotoPickActivity.getPhotoData(parent.parent.parent.parent.parent)!!.imagePaths
                                            )
                                        }
                                    }
                                }
                        }

                        // Counts only successful decodes. onError and a null bitmap leave the
                        // count unchanged.
                        index.element += 1
                        // Progress, dialog and adapter updates are posted with runOnUiThread.
                        parent.parent.parent.parent.parent.runOnUiThread {
                            PhotoPickActivity.updateProgress(parent.parent.parent.parent.parent, index.element)
                            // The dialog closes when the last path's callback arrives, even if
                            // earlier ones have not.
                            if (i == photo.imagePaths!!.lastIndex) {
                                PhotoPickActivity.getDialog(parent.parent.parent.parent.parent)?.dismiss()
                                PhotoPickActivity.getAdapter(parent.parent.parent.parent.parent).마마마마ままばまま마(
                                    PhotoPickActivity.getPhotoCopy(parent.parent.parent.parent.parent)!!.imagePaths
                                )
                            }
                        }
                    }
                }

                // A failed compression is ignored. No preview, no progress step and no dismissal
                // come from it.
                override fun onError(e: Throwable) {
                }

            }).launch()
        }
    }

}
