/*
 * Accumulates text in one SpannableStringBuilder tied to a single TextView. create is the only way
 * to make one.
 */
package com.common.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a text of coloured parts: setText starts a part, setColor colours it, apply shows them. */
class TextSetter private constructor(private val view: TextView) {

    private val builder = SpannableStringBuilder()
    private var start = 0

    fun setText(text: String) {
        start = builder.length
        builder.append(text)
    }

    /**
     * Colours the range from the last setText start to the current end. After appending "ab" and
     * then "cde", the span covers 2 to 5. Text appended later is left uncoloured.
     */
    fun setColor(color: Int) =
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    fun apply() {
        view.text = builder
    }

    companion object {
        fun create(view: TextView) = TextSetter(view)
    }
}
