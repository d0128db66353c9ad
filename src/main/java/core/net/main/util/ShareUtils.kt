/*
 * Offers a zip file to other apps through the system chooser.
 */
package core.net.main.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ShareUtils {
    fun share(activity: Activity, file: File) {
        // The authority must match a FileProvider declared for this package, and the read grant
        // lets the receiving app open the URI.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, "分享"))
    }
}
