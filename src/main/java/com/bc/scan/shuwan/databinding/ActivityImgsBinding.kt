// The view binding of activity_imgs, as the view-binding plug-in generates it.
package com.bc.scan.shuwan.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Wraps only the root view it is given. It holds no child views, and getRoot returns that same
 * view.
 */
class ActivityImgsBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
}
