package com.ixletra.ui.photopick

import core.widget.common.Toaster

/**
 * 进度更新 Runnable
 */
internal class ProgressUpdateRunnable(
    private val activity: PhotoRecognitionCallback,
) : Runnable {
    /**
     * Each run counts one finished page. When every page is done, it closes the dialog and goes to
     * step 2, or shows a toast if there are no results.
     */
    override fun run() {
        activity.count.element++
        activity.dispatch.owner.activity.updateProgress(activity.count.element)
        if (activity.count.element == activity.dispatch.owner.activity.photo!!.imagePaths.size) {
            activity.dispatch.owner.activity.progressDialog?.dismiss()
            if (activity.dispatch.owner.activity.ocrResults != null && activity.dispatch.owner.activity.ocrResults!!.size > 0) {
                activity.dispatch.owner.activity.setStep(2)
            } else {
                Toaster.show("无识别结果")
            }
        }
    }
}
