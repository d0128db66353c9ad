/*
 * Robolectric tests of the About screen and of the small permission and notice dialogs. Each About
 * test builds a fresh activity through its full start-up, clicks views, and checks the text,
 * started intents, stored settings and toasts. The dialog tests show each dialog on a bare
 * activity and press its buttons.
 */
package com.bc.scan.shuwan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.data.permission.InstallAppRepository
import app.ui.permission.NoticeDialog
import app.ui.permission.PermissionDialog
import com.obvedex.uiskks.about.AboutActivity
import common.config.state.FlagCallback
import common.ui.web.page.WebPageActivity
import common.util.helper.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AboutTest : AppTest() {

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    @Test
    fun showsVersionHintAndKeepsTheToggle() {
        val activity = about()
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复后预计提升20%不卡慢", activity.findViewById<TextView>(R.id.tv_xf_hint).text.toString())
        val toggle = activity.findViewById<ImageButton>(R.id.iv_check)
        assertFalse(toggle.isSelected)
        toggle.performClick()
        assertTrue(InstallAppRepository.getInstance().isChecked())
        // A second, newly built activity shows the toggle selected, so the choice is read back
        // from the repository and not kept only in the view.
        assertTrue(about().findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test
    fun rowsOpenTheStoredAgreementPages() {
        val rows = mapOf(R.id.rl_ys to "privacy_agreement", R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        // The activity exists before any URL is stored, so a pass shows that each row reads its
        // key at click time.
        val activity = about()
        for ((id, key) in rows) {
            KeyValueStore.put(key, "http://pages/$key")
            activity.findViewById<View>(id).performClick()
            // started() removes the intent it returns, so each row checks only its own launch.
            val intent = started(activity)!!
            assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
            assertEquals("http://pages/$key", intent.getStringExtra("url"))
        }
    }

    @Test
    fun cancellingTheAccountResetsAndClosesAfterThreeSeconds() {
        // Consent, a stored key and the checked toggle are set first, so the reset has something
        // to clear.
        agree()
        KeyValueStore.put("baidu_ak", "ak")
        InstallAppRepository.getInstance().setChecked(true)
        val activity = about()
        activity.findViewById<View>(R.id.rl_delete_user).performClick()
        dialog().findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", toast())
        // Right after the toast nothing has been cleared yet. The reset and the finish happen only
        // once three seconds of main-looper time have passed.
        assertTrue(FlagCallback.agreed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(FlagCallback.agreed)
        assertFalse(InstallAppRepository.getInstance().isChecked())
        assertNull(KeyValueStore.get("baidu_ak"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backCloses() {
        val activity = about()
        activity.findViewById<View>(R.id.iv_pro_back).performClick()
        assertTrue(activity.isFinishing)
    }
}

class SmallDialogsTest : AppTest() {

    /**
     * JUnit makes a new test object for each test, so each test gets its own host activity, built
     * on first use.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun permissionDialogTypesShowTheirMessages() {
        val messages = mapOf(1 to "数万扫描正在向您获取“相机”权限", 2 to "需要获取存储权限", 3 to "需要获取位置权限", 4 to "设置来电秀需要获取对应权限")
        for ((type, text) in messages) {
            val dialog = PermissionDialog(activity, type).apply { show() }
            // startsWith allows the content to hold more text after the message.
            assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.startsWith(text))
        }
    }

    @Test
    fun permissionConfirmCallsBackAndCancelOnlyCloses() {
        var confirmed = 0
        val callback = object : PermissionDialog.ClickCallback {
            override fun onConfirm() { confirmed++ }
        }
        val first = PermissionDialog(activity, 1).apply { setCallback(callback); show() }
        first.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(1, confirmed)
        assertFalse(first.isShowing)
        val second = PermissionDialog(activity, 1).apply { setCallback(callback); show() }
        second.findViewById<View>(R.id.tv_cancel).performClick()
        // The count is still 1 after cancel, because cancel closes the dialog without calling
        // back.
        assertEquals(1, confirmed)
        assertFalse(second.isShowing)
    }

    @Test
    fun noticeConfirmCallsBackAndCloses() {
        var confirmed = false
        val dialog = NoticeDialog(activity).apply {
            setCallback(object : NoticeDialog.ClickCallback {
                override fun onConfirm() { confirmed = true }
            })
            show()
        }
        // The notice dialog's confirm button is i_know_confirm, not tv_sure.
        dialog.findViewById<View>(R.id.i_know_confirm).performClick()
        assertTrue(confirmed)
        assertFalse(dialog.isShowing)
    }
}
