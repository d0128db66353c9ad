/*
 * Draws two white vertical and two white horizontal lines, 2 px wide, at thirds of the view.
 */
package com.skdkks.xnmksk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The camera's 3 x 3 framing grid. */
class GridListView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 2f
    }

    override fun onDraw(canvas: Canvas) {
        // For a 300 by 600 view, i = 1 and 2 give vertical lines at x = 100 and 200 and horizontal
        // lines at y = 200 and 400.
        for (i in 1..2) {
            canvas.drawLine(width * i / 3f, 0f, width * i / 3f, height.toFloat(), paint)
            canvas.drawLine(0f, height * i / 3f, width.toFloat(), height * i / 3f, paint)
        }
    }
}
