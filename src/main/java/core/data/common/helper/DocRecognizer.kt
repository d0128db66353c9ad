/*
 * Runs every recognition on one background thread, so requests run one after another. The worker
 * first waits for a token from the listener, then sends the file as unwrapped base64 with it, and
 * hands the string form of the reply to the callback.
 */
package core.data.common.helper

import android.content.Context
import android.util.Base64
import app.feature.baidu.token.FlagCallback
import app.net.api.ApiBuilder
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

/** Sends page images to the OCR service one at a time; the answer (JSON) or null reaches the callback. */
object DocRecognizer {

    private val worker = Executors.newSingleThreadExecutor()

    fun recognize(context: Context, path: String, callback: OcrCallback) = worker.execute {
        val response = try {
            // runBlocking lets the suspending request run on this worker thread. Any failure, a
            // token error included, becomes a null result.
            runBlocking { request(context, path) }
        } catch (e: Exception) {
            null
        }
        // The callback runs on the worker thread, not the main thread.
        callback.onOcrResult(response)
    }

    private suspend fun request(context: Context, path: String): String {
        val token = suspendCoroutine { continuation ->
            FlagCallback.start(context, object : FlagCallback.TokenListener {
                override fun onSuccess(token: String) = continuation.resume(token)
                override fun onError(message: String) = continuation.resumeWithException(IOException(message))
            })
        }
        val image = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        return ApiBuilder(1).build().docAnalysis(token, hashMapOf("image" to image)).toString()
    }

    interface OcrCallback {
        fun onOcrResult(response: String?)
    }
}
