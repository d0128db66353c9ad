package com.ixletra.ui.photopick

import com.data.bean.DocAnalysisBean
import com.data.bean.WordsResultBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvedex.uiskks.photopick.PhotoPickActivity
import core.data.common.helper.DocRecognizer
import core.data.common.helper.PhotoSaver
import core.widget.common.Toaster
import kotlin.jvm.internal.Ref

/**
 * Save listener that, once the photos are stored, runs document recognition on every image path of
 * the activity's photo. It collects one WordsResultBean per response in activity.ocrResults. Each
 * response is parsed by Gson into a DocAnalysisBean and its words are joined line by line; an
 * empty or unparsable response adds an empty entry, so every image still counts. The shared
 * Ref.IntRef count is raised on the UI thread for each response. When the count equals the number
 * of paths, the progress dialog closes and the activity goes to step 4 if any entry has text.
 */
internal class PhotoRecognitionCallback(
    val task: ResultDispatchLambda,
    val count: Ref.IntRef,
) : PhotoSaver.SaveListener {
    /**
     * success is force-unwrapped, so a null value throws; when it is false, only the result list
     * is reset.
     */
    override fun onPhotosSaved(success: Boolean?) {
        // 初始化识别结果列表；保存成功时逐张识别
        task.owner.activity.ocrResults = ArrayList()
        if (success!!) {
            for (i in task.owner.activity.photo!!.imagePaths.indices) {
                DocRecognizer.recognize(
                    task.owner.activity,
                    task.owner.activity.photo!!.imagePaths[i],
                    object : DocRecognizer.OcrCallback {
                        override fun onOcrResult(response: String?) {
                            try {
                                val resultType = object : TypeToken<DocAnalysisBean?>() {}.type
                                val bean = Gson().fromJson<DocAnalysisBean>(response, resultType)
                                // For example, results whose words are "A" and "B" give "A \nB
                                // \n"; a null word appends the text "null \n".
                                if (!bean.results.isNullOrEmpty()) {
                                    val stringBuffer = StringBuffer()
                                    for (j in bean.results!!.indices) {
                                        stringBuffer.append(
                                            "${bean.results!![j].words?.word} \n"
                                        )
                                    }
                                    task.owner.activity.ocrResults!!.add(
                                        WordsResultBean(
                                            stringBuffer.toString()
                                        )
                                    )
                                } else {
                                    task.owner.activity.ocrResults!!.add(WordsResultBean(""))
                                }
                            } catch (e: Exception) {
                                // Any exception lands here, including the one thrown when Gson
                                // returns null for a null response and bean.results is read.
                                task.owner.activity.ocrResults!!.add(WordsResultBean(""))
                            }
                            // The increment and the completion check both run on the UI thread, so
                            // they happen one at a time.
                            task.owner.activity.runOnUiThread {
                                count.element++
                                task.owner.activity.updateProgress(count.element)
                                // For example, with 3 image paths, the third response to arrive
                                // ends the run.
                                if (count.element == task.owner.activity.photo!!.imagePaths.size) {
                                    task.owner.activity.progressDialog?.dismiss()
                                    // Step 4 needs at least one entry with non-empty words; if
                                    // every entry is empty, only a toast is shown.
                                    if (task.owner.activity.ocrResults != null && task.owner.activity.ocrResults!!.any { it.words.isNotEmpty() }) {
                                        task.owner.activity.setStep(4)
                                    } else {
                                        Toaster.show("无识别结果")
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }
}
