/*
 * When invoked, hands its photo, its counter and itself to a new CompressAllAction and runs it, so
 * that action can reach the editor and the text.
 */
package com.obvedex.uiskks.photopick

import com.data.model.Photo
import com.obmeren.ui.photopick.CompressAllAction
import kotlin.jvm.internal.Ref

/** Marks every page of [photo] with [content]; [doneCount] counts the finished pages. */
class SaveFoldPhotoAction(
    val photo: Photo,
    val doneCount: Ref.IntRef,
    val activity: PhotoPickActivity,
    val content: String
) : () -> Unit {
    override fun invoke() = CompressAllAction(photo, doneCount, this).invoke()
}
