/*
 * Runs blocks only while an activity is neither finishing nor destroyed. normalize resolves . and
 * .. segments in a path and keeps null as null.
 */
package app.util.helper

import android.app.Activity
import java.io.File

object PhotoActionRunner {

    /** Runs the block only while the activity is alive. */
    fun runAction(activity: Activity, block: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) block()
    }

    fun normalize(path: String?): String? = path?.let { File(it).normalize().path }

    fun deleteFolder(activity: Activity, onDone: () -> Unit) = runAction(activity, onDone)
}
