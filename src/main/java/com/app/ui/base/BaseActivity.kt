/*
 * Fixes the set-up order for activities: setContentView with the subclass's layout, then initView,
 * initContainer and initData. Because the layout is set first, the views exist in all three steps.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun initContainer() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initContainer()
        initData()
    }
}
