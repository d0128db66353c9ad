package com.ixletra.ui.photopick

import core.widget.common.Toaster

/**
 * 进度更新 Runnable
 */
internal class ProgressUpdateRunnable(
    private val callback: PhotoRecognitionCallback,
) : Runnable {
    /**
     * Runnable that raises the shared count of a PhotoRecognitionCallback and reports it to the
     * activity. When the count reaches the number of image paths, it closes the progress dialog.
     */
    override fun run() {
        callback.count.element++
        callback.task.owner.activity.updateProgress(callback.count.element)
        if (callback.count.element == callback.task.owner.activity.photo!!.imagePaths.size) {
            callback.task.owner.activity.progressDialog?.dismiss()
            // This checks only the number of entries, so entries with empty text still lead to
            // step 2.
            if (callback.task.owner.activity.ocrResults != null && callback.task.owner.activity.ocrResults!!.size > 0) {
                callback.task.owner.activity.setStep(2)
            } else {
                Toaster.show("无识别结果")
            }
        }
    }
}
