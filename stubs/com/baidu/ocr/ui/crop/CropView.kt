// Stand-in for the Baidu OCR UI crop view: shows an image file and cuts a rectangle out of it.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

class CropView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    private var bitmap: Bitmap? = null

    fun setFilePath(path: String?) {
        bitmap = BitmapFactory.decodeFile(path)
        setImageBitmap(bitmap)
    }

    /** The part of the image under [frame] (view coordinates, scaled to the image); null with no image. */
    fun crop(frame: Rect): Bitmap? {
        val source = bitmap ?: return null
        val sx = if (width > 0) source.width.toFloat() / width else 1f
        val sy = if (height > 0) source.height.toFloat() / height else 1f
        val left = (frame.left * sx).toInt().coerceIn(0, source.width - 1)
        val top = (frame.top * sy).toInt().coerceIn(0, source.height - 1)
        val w = (frame.width() * sx).toInt().coerceIn(1, source.width - left)
        val h = (frame.height() * sy).toInt().coerceIn(1, source.height - top)
        return Bitmap.createBitmap(source, left, top, w, h)
    }
}
