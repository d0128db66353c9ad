/*
 * Checks the splash screen's consent flow under Robolectric. Agreeing stores the keys and leads to
 * the main screen, cancelling closes the splash, and a later launch skips the dialog and stores
 * the agreement URLs from StandInServer. Delays are passed by idling the main looper for five
 * seconds, and started() reads the activity that the splash launched.
 */
package com.bc.scan.shuwan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.ui.MainActivity
import com.app.ui.splash.SplashActivity
import common.config.state.FlagCallback
import common.util.helper.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {

    /**
     * Collects every non-blank text in the view tree, depth first; buttons and edit fields count
     * because they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherAgreesThenShowsMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        // Agreeing must set the flag and store the Baidu ak that the key service hands out.
        assertTrue(FlagCallback.agreed)
        assertEquals("test-ak", KeyValueStore.get("baidu_ak"))
        // Runs main-looper work posted up to five seconds ahead, so that anything the splash
        // delays gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val intent = started(splash)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("splash", intent.getStringExtra("tag"))
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val shown = texts(main.window.decorView)
        println("Main screen shows: " + shown.joinToString(" | "))
        assertTrue(shown.contains("文档扫描"))
    }
}

class StartRulesTest : AppTest() {

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun cancelClosesAndBackIsSwallowed() {
        val splash = launch()
        // Back is consumed and must not close the splash while the dialog shows.
        assertTrue(splash.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        dialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(FlagCallback.agreed)
    }

    @Test
    fun laterLaunchSkipsConsentAndStoresAgreementUrls() {
        agree()
        val splash = launch()
        assertNull(dialog())
        // The agreement list arrives asynchronously, so the test waits before reading the URLs.
        waitFor { KeyValueStore.get("detailed_list_agreement") != null }
        assertEquals(server.baseUrl + "agreement/1", KeyValueStore.get("privacy_agreement"))
        assertEquals(server.baseUrl + "agreement/2", KeyValueStore.get("user_agreement"))
        assertEquals(server.baseUrl + "agreement/7", KeyValueStore.get("sdk_list_agreement"))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, started(splash)!!.component!!.className)
    }

    @Test
    fun failedAgreementRequestStoresNothing() {
        System.setProperty("api.base_url", "http://localhost:1/")
        try {
            launch()
            // The sleep gives the failing request real time, and idle() then runs the main looper.
            Thread.sleep(500)
            idle()
            assertNull(KeyValueStore.get("privacy_agreement"))
        } finally {
            System.setProperty("api.base_url", server.baseUrl)
        }
    }
}
