/*
 * Base class for the app's Robolectric tests. The test application is the LaunchActivity class,
 * reached as app. Koin is stopped after every test so the next test's app start can start it
 * again. The helpers grant permissions, drain the main looper, and read the latest intent, dialog
 * or toast.
 */
package com.bc.scan.shuwan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.launcher.host.LaunchActivity
import common.config.state.FlagCallback
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StandInServer

/** Shared set-up: the stand-in server, the key settings, consent and a few waits. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: LaunchActivity get() = RuntimeEnvironment.getApplication() as LaunchActivity

    @After
    fun stopApp() {
        stopKoin()
    }

    /** The user agreed, as the splash screen records it. */
    fun agree() {
        FlagCallback.agreed = true
        app.initSdk()
    }

    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive there). */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            // The short sleep lets background threads such as the recognition worker make
            // progress, and the final idle runs whatever they posted back.
            Thread.sleep(10)
        }
        idle()
    }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun dialog() = ShadowDialog.getLatestDialog()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    companion object {
        val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // A base URL given from outside is kept. Otherwise the server starts once, and because
            // the property then stays set for the JVM, later classes reuse that server.
            if (System.getProperty("api.base_url") == null) {
                server.start()
                server.keys["test-ak"] = "test-sk"
                System.setProperty("api.base_url", server.baseUrl)
            }
            // The same key pair is registered with the server and given to the app, so the two
            // match.
            System.setProperty("keys.baidu_ak", "test-ak")
            System.setProperty("keys.baidu_sk", "test-sk")
        }
    }
}
