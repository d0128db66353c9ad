/*
 * A long press turns on cropping and returns true, so the press is consumed.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** A long press on a page starts cropping it. */
class PhotoLongClickListener(private val activity: PhotoPickActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        activity.setCropping(true)
        return true
    }
}

/**
 * Sets the listener on the ViewPager2 view itself, not on its pages.
 */
fun ViewPager2.setOnCustomLongClickListener(listener: View.OnLongClickListener) = setOnLongClickListener(listener)
