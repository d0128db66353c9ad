/*
 * A screen with no layout of its own; it only hosts a NoticeDialog and ends with it.
 */
package com.lanbetec.ui.photo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.permission.NoticeDialog

/** Shows the notice; closing it in any way (confirm, back) closes the screen. */
class NoticeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = NoticeDialog(this)
        dialog.setCallback(object : NoticeDialog.ClickCallback {
            // Confirm finishes directly; the dismiss listener covers every other way out.
            override fun onConfirm() = finish()
        })
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }
}
