/*
 * Draws the content description as centred black 11 sp text over the image.
 */
package com.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/** An image button that writes its content description over its placeholder image. */
class LabeledImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        // applyDimension turns 11 sp into pixels for this screen's density and font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The baseline (height - ascent - descent) / 2 centres the text. For height 100, ascent
        // -10 and descent 3, it is (100 + 10 - 3) / 2 = 53.5.
        contentDescription?.let { canvas.drawText(it.toString(), width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint) }
    }
}
