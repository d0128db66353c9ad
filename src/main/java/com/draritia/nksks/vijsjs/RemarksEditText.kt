package com.draritia.nksks.vijsjs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The note of a bill. */
class RemarksEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
