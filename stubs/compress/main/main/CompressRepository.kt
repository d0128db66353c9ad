// Stand-in: the Luban compressor under the name the editor uses (see top/zibin/luban).
package compress.main.main

import android.content.Context
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CompressRepository private constructor(private val context: Context) {

    private var path: String? = null
    private var quality = 60
    private var callback: OnCompressListener? = null

    fun compress(path: String?) {
        this.path = path
    }

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    fun setCallback(callback: OnCompressListener) {
        this.callback = callback
    }

    fun start() {
        val luban = Luban.with(context).load(path)
        luban.quality = quality
        callback?.let { luban.setCompressListener(it) }
        luban.launch()
    }

    companion object {
        fun get(context: Context) = CompressRepository(context)
    }
}
