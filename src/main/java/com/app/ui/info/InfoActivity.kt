/*
 * Shows the activity_info layout and sets up nothing beyond it.
 */
package com.app.ui.info

import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.bc.scan.shuwan.R

class InfoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {}
}
