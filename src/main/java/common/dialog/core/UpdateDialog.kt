/*
 * Fills the shared confirm layout with the version and notes, and lets mustUpdate decide whether
 * the user can close the dialog.
 */
package common.dialog.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ui.permission.TripleCallback
import com.bc.scan.shuwan.R

/** Offers a newer version; a forced update can't be put off. */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String?,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: Boolean?
) : TripleCallback(activity) {

    override fun initViews() {
        // Only true forces the update; null or false keep both cancelling and the cancel button.
        setCancelable(mustUpdate != true)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_sure).text = "立即更新"
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate == true) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Opens the URL with ACTION_VIEW but keeps the dialog up; a null URL does nothing.
            downloadUrl?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.5f
}
