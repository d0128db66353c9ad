/*
 * An Observer of string lists whose onChanged ignores every emitted value.
 */
package com.obvedex.uiskks.photopick

import androidx.lifecycle.Observer

object emptyObserver : Observer<List<String>> {
    override fun onChanged(t: List<String>) {}
}
