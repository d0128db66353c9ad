/*
 * A callback for handing a ViewBinding and its views to an implementer.
 */
package com.obvedex.uiskks.photopick

import android.view.View
import androidx.viewbinding.ViewBinding

interface ScanCallback {
    /** A layout to set before the views are handed on, or 0 for none. */
    fun onRequestLayout(): Int

    /**
     * The vararg may be empty.
     */
    fun onLoadFinish(viewBinding: ViewBinding, vararg view: View)
}
