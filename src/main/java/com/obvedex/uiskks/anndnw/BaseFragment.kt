/*
 * Subclasses give a layout id; the base inflates it, calls initViews once the view exists and
 * calls releaseResources before the view goes. A fragment can lose and rebuild its view, so both
 * hooks may run more than once.
 */
package com.obvedex.uiskks.anndnw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun releaseResources()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }
}
