// Stand-in: the Luban compressor under the name the editor uses (see top/zibin/luban).
package compress.main.main

import android.content.Context
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

interface TripleCallback {
    fun onStart()
    fun onCompressed(file: File)
    fun onError(e: Throwable)
}

class CompressRepository private constructor(private val context: Context) {

    private var path: String? = null
    private var quality = 60
    private var callback: TripleCallback? = null

    fun compress(path: String?) {
        this.path = path
    }

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    fun setCallback(callback: TripleCallback) {
        this.callback = callback
    }

    fun start() {
        val luban = Luban.with(context).load(path)
        luban.quality = quality
        luban.setCompressListener(object : OnCompressListener {
            override fun onStart() { callback?.onStart() }
            override fun onSuccess(file: File) { callback?.onCompressed(file) }
            override fun onError(e: Throwable) { callback?.onError(e) }
        }).launch()
    }

    companion object {
        fun get(context: Context) = CompressRepository(context)
    }
}
