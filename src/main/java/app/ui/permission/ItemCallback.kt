/*
 * Gates an action on the camera and storage permissions. When both are granted it runs the block
 * at once. Otherwise it shows a PermissionDialog for the first missing permission and requests
 * that one on confirm.
 */
package app.ui.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object ItemCallback {

    /**
     * Each permission is paired with the code given to PermissionDialog and used as the request
     * code. List order decides that camera is asked about before storage.
     */
    private val permissions = listOf(Manifest.permission.CAMERA to 1, Manifest.permission.WRITE_EXTERNAL_STORAGE to 2)

    /** Runs the block when camera and storage are granted; else explains the first missing one and asks for it. */
    fun requestPermission(activity: Activity, block: () -> Unit) {
        val missing = permissions.firstOrNull {
            ContextCompat.checkSelfPermission(activity, it.first) != PackageManager.PERMISSION_GRANTED
        }
        if (missing == null) {
            block()
            return
        }
        val dialog = PermissionDialog(activity, missing.second)
        dialog.setCallback(object : PermissionDialog.ClickCallback {
            // The block is not run after this request. The answer goes to the activity's
            // permission-result callback.
            override fun onConfirm() = ActivityCompat.requestPermissions(activity, arrayOf(missing.first), missing.second)
        })
        dialog.show()
    }
}
