/*
 * A click on the OCR button passes a new ResultDispatchLambda to PhotoActionRunner.runAction. When
 * the lambda is invoked, it shows the editor's progress dialog and hands the photo's page paths to
 * PhotoSaver.save.
 */
package com.ixletra.ui.photopick

import android.view.View
import app.util.helper.PhotoActionRunner
import com.obvedex.uiskks.photopick.PhotoPickActivity
import com.ui.widget.LoadingDialog
import core.data.common.helper.PhotoSaver
import kotlin.jvm.internal.Ref

/** The OCR button: recognises every page of the photo. */
class OcrAction(val activity: PhotoPickActivity) : View.OnClickListener {
    override fun onClick(v: View?) = PhotoActionRunner.runAction(activity, ResultDispatchLambda(this))
}

internal class ResultDispatchLambda(val owner: OcrAction) : () -> Unit {
    override fun invoke() {
        // Without a photo the lambda returns before any dialog is shown.
        val photo = owner.activity.photo ?: return
        // The dialog is created once and kept on the activity, so later runs reuse it.
        if (owner.activity.progressDialog == null) owner.activity.progressDialog = LoadingDialog(owner.activity)
        owner.activity.progressDialog!!.show(owner.activity.supportFragmentManager)
        // Each run gets a fresh counter that starts at zero.
        PhotoSaver.save(photo.imagePaths, PhotoRecognitionCallback(this, Ref.IntRef()))
    }
}
