/*
 * Sends a count event to MobclickAgent; page "home" and event "scan" give "home_scan".
 */
package common.util.tools

import com.launcher.host.LaunchActivity
import com.umeng.analytics.MobclickAgent

object StatLogger {
    fun logEvent(page: String, event: String) = MobclickAgent.onEvent(LaunchActivity.instance, "${page}_$event")
}
