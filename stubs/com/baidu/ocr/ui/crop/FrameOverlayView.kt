// Stand-in for the Baidu OCR UI crop frame: a fixed frame inset by a tenth of the view on each side.
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class FrameOverlayView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    val frameRect: Rect
        get() = Rect(width / 10, height / 10, width - width / 10, height - height / 10)

    override fun onDraw(canvas: Canvas) = canvas.drawRect(frameRect, paint)
}
