/*
 * The main screen switches one container between three fragments by tab. Tab clicks and the first
 * launch both call showTab. showTab builds a new fragment, marks only that tab as selected and
 * replaces the container's content immediately.
 */
package com.app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.app.ui.base.BaseActivity
import com.bc.scan.shuwan.R
import com.lanbetec.ui.photo.HomeFragment
import com.lanbetec.ui.photo.HomeFragment2
import com.obvedex.uiskks.about.PhotoListFragment

/** The main screen: a fragment container and three tabs. */
class MainActivity : BaseActivity() {

    private val tabs = listOf(R.id.tab_home, R.id.tab_tools, R.id.tab_files)

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabs.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { showTab(index) } }
        // Only a first launch shows tab 0. After re-creation, the fragment manager restores the
        // previous fragment itself.
        if (savedInstanceState == null) showTab(0)
    }

    fun showTab(index: Int) {
        val fragment: Fragment = when (index) {
            0 -> HomeFragment()
            1 -> HomeFragment2()
            else -> PhotoListFragment()
        }
        tabs.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        supportFragmentManager.beginTransaction().replace(R.id.fl_main, fragment).commitNow()
    }
}
