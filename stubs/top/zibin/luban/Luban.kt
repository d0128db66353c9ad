// Stand-in for the Luban image compressor: re-encodes images over the size limit as JPEG in the cache
// folder, off the main thread, and reports on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import kotlin.concurrent.thread

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {

    private var path: String? = null
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null
    internal var quality = 60

    fun load(path: String?) = apply { this.path = path }

    fun ignoreBy(size: Int) = apply { ignoreKb = size }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onStart() }
        thread {
            try {
                val file = compress()
                main.post { listener?.onSuccess(file) }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }
    }

    private fun compress(): File {
        val source = File(path ?: throw IllegalArgumentException("no image"))
        if (!source.exists()) throw IllegalArgumentException("no image: $path")
        if (source.length() <= ignoreKb * 1024L) return source
        // Decodes the image at full size and only re-encodes it, unlike Luban, which first shrinks
        // it with a computed sample size.
        val bitmap = BitmapFactory.decodeFile(source.absolutePath) ?: throw IllegalArgumentException("not an image: $path")
        val target = File(File(context.cacheDir, "luban").apply { mkdirs() }, "${System.nanoTime()}.jpg")
        target.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, it) }
        return target
    }

    companion object {
        fun with(context: Context) = Luban(context)
    }
}
