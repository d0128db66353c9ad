/*
 * Checks the main screen's home and tools tabs, the notice screen and the update dialog. Each test
 * builds MainActivity, clicks a tile and reads the intent that click starts. Camera tiles must
 * send their own contentType extra, and a picked photo returned to either tab's fragment must open
 * the editor. The update test sets the fake server's latest version and config status, then looks
 * for a showing UpdateDialog once the tools tab's config LiveData has a value.
 */
package com.bc.scan.shuwan

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.ui.MainActivity
import com.app.ui.info.InfoActivity
import com.data.model.Photo
import com.lanbetec.ui.photo.HomeFragment
import com.lanbetec.ui.photo.HomeFragment2
import com.lanbetec.ui.photo.NoticeActivity
import com.obvedex.uiskks.about.AboutActivity
import com.obvedex.uiskks.photopick.ContentListActivity
import com.obvedex.uiskks.photopick.PhotoPickActivity
import common.dialog.core.UpdateDialog
import common.ui.web.page.WebPageActivity
import common.util.helper.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HomeTest : AppTest() {

    /**
     * Builds and sets up MainActivity, then switches to the given tab; the tests use 0 for home
     * and 1 for tools.
     */
    private fun main(tab: Int = 0) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.showTab(tab) }

    /**
     * Returns the intent the click started; the !! fails the test if the click starts nothing.
     */
    private fun click(activity: MainActivity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        return started(activity)!!
    }

    private val photo = Photo(arrayListOf("/a.jpg"), 0, "scan", "", 0, 1L)

    @Test
    fun homeTilesOpenTheCameraWithTheirType() {
        val activity = main()
        // Each home tile id paired with the contentType its camera intent must carry.
        val tiles = mapOf(R.id.ll_home0 to 0, R.id.ll_home_clhgzsb to 9, R.id.ll_home_sjfx to 4, R.id.ll_home_dbsb to 8, R.id.ll_hjsb to 3, R.id.ll_wztq to 2)
        for ((id, type) in tiles) {
            val intent = click(activity, id)
            assertEquals(ContentListActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", -1))
        }
    }

    @Test
    fun homeLinksOpenTheirScreens() {
        val activity = main()
        assertEquals(AboutActivity::class.java.name, click(activity, R.id.iv_mine).component!!.className)
        assertEquals(NoticeActivity::class.java.name, click(activity, R.id.ll_gszh).component!!.className)
        assertEquals(InfoActivity::class.java.name, click(activity, R.id.ll_fy).component!!.className)
        val web = click(activity, R.id.tv_ba)
        assertEquals(WebPageActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.startsWith("https://beian.miit.gov.cn"))
    }

    @Test
    fun noticeScreenClosesWhenItsDialogCloses() {
        val notice = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // Confirming the notice dialog closes it and finishes the notice activity.
        dialog().findViewById<View>(R.id.i_know_confirm).performClick()
        assertFalse(dialog().isShowing)
        assertTrue(notice.isFinishing)
        val backed = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        // Pressing back on the dialog also finishes the activity, once the looper has idled.
        dialog().onBackPressed()
        idle()
        assertTrue(backed.isFinishing)
    }

    @Test
    fun theOpenTabStandsApart() {
        val activity = main()
        activity.findViewById<View>(R.id.tab_files).performClick()
        // Only the selected tab's text colour differs; the two other tabs share one colour.
        val colors = listOf(R.id.tab_home, R.id.tab_tools, R.id.tab_files).map { activity.findViewById<TextView>(it).currentTextColor }
        assertEquals(colors[0], colors[1])
        assertNotEquals(colors[0], colors[2])
    }

    @Test
    fun pickedPhotoOpensTheEditor() {
        for (tab in 0..1) {
            val activity = main(tab)
            // isFirst is set to true before the result arrives. Handling the 700/701 result must
            // start the editor with the same Photo and turn isFirst to "false".
            KeyValueStore.put("isFirst", true)
            activity.supportFragmentManager.fragments.single().onActivityResult(700, 701, Intent().putExtra("photos", photo))
            val intent = started(activity)!!
            assertEquals(PhotoPickActivity::class.java.name, intent.component!!.className)
            assertEquals("scan", intent.getParcelableExtra<Photo>("photos")!!.name)
            assertEquals("false", KeyValueStore.get("isFirst"))
        }
    }

    @Test
    fun toolTilesOpenTheCameraWithTheirType() {
        val activity = main(1)
        val tiles = mapOf(R.id.ll_app_home0 to 0, R.id.ll_app_home1 to 1, R.id.ll_app_home3 to 2, R.id.ll_app_home4 to 3, R.id.ll_app_home5 to 4, R.id.ll_app_home7 to 5)
        for ((id, type) in tiles) {
            val intent = click(activity, id)
            assertEquals(type, intent.getIntExtra("contentType", -1))
            // Tool tiles leave isFirst as "true", read back as text.
            assertEquals("true", KeyValueStore.get("isFirst"))
        }
        // The ll_app_home2 tile opens the info screen, not the camera.
        assertEquals(InfoActivity::class.java.name, click(activity, R.id.ll_app_home2).component!!.className)
    }

    /**
     * Sets the server state before building the activity, so the config request sees it. Returns
     * the update dialog only while it is showing, otherwise null.
     */
    private fun configShown(version: String, status: Int): UpdateDialog? {
        server.latestVersion = version
        server.configStatus = status
        val activity = main(1)
        val fragment = activity.supportFragmentManager.fragments.single() as HomeFragment2
        waitFor { fragment.viewModel.configLiveData.value != null }
        return (dialog() as? UpdateDialog)?.takeIf { it.isShowing }
    }

    @Test
    fun updateDialogOnlyForANewerVersionWithStatusOne() {
        try {
            // Version 1.0.10 with status 1 shows the dialog, titled with that version.
            val shown = configShown("1.0.10", 1)!!
            assertTrue(shown.isShowing)
            assertEquals("发现新版本 V1.0.10", shown.findViewById<TextView>(R.id.tv_title).text.toString())
            shown.dismiss()
            // An older version with status 1, or a newer one with status 0, shows nothing.
            assertEquals(null, configShown("0.9.9", 1))
            assertEquals(null, configShown("2.0.0", 0))
        } finally {
            // Restores the server defaults even when an assertion fails, so later tests start from
            // version 1.0.0 and status 1.
            server.latestVersion = "1.0.0"
            server.configStatus = 1
        }
    }
}
