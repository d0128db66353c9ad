/*
 * Tracks every created activity, once registered as lifecycle callbacks, and can finish them all.
 * Activities are added on create and dropped on destroy. finish iterates over a copy because each
 * finish can later trigger onActivityDestroyed, which changes the list.
 */
package app.util.permission

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the open activities, so that finish() can end them all. */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    fun finish() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        val instance = AppManager()
    }
}
