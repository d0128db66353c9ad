/*
 * Its initViews creates the view model first, then sets up tiles and banner and starts observing
 * updates. That order means all three steps can use viewModel.
 */
package com.app.ui.base

import androidx.lifecycle.ViewModel
import com.obvedex.uiskks.anndnw.BaseFragment

abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    abstract fun setupHomeTiles()

    abstract fun setupBanner()

    abstract fun observeVersionUpdate()

    override fun initViews() {
        viewModel = createViewModel()
        setupHomeTiles()
        setupBanner()
        observeVersionUpdate()
    }

    override fun releaseResources() {}
}
