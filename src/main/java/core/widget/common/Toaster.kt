/*
 * Shows a short toast, using the app instance as the context.
 */
package core.widget.common

import android.widget.Toast
import com.launcher.host.LaunchActivity

object Toaster {
    fun show(message: String) = Toast.makeText(LaunchActivity.instance, message, Toast.LENGTH_SHORT).show()
}
