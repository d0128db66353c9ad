/*
 * Reads the installed version name of the app's own package, or "0" when none is set.
 */
package common.util.core

import com.launcher.host.LaunchActivity

object AppInfo {
    fun currentVersion(): String {
        val app = LaunchActivity.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "0"
    }
}
