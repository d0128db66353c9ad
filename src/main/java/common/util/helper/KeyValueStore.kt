/*
 * Stores settings as strings in the private "app_store" preferences file, which it reaches through
 * the app instance.
 */
package common.util.helper

import android.content.Context
import com.launcher.host.LaunchActivity

/** The app's key-value settings (SharedPreferences); values are kept as text. */
object KeyValueStore {

    private val prefs
        get() = LaunchActivity.instance.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) {
        // A null value deletes the key, so get returns null again. Any other value is stored by
        // toString, so put(k, 3) reads back as "3".
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value.toString()).apply()
    }

    fun get(key: String): String? = prefs.getString(key, null)
}
