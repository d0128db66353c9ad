/*
 * Reads true only when the stored value equals the string true; any other or missing value is
 * false.
 */
package common.config.state

import common.util.helper.KeyValueStore

/** Whether the user agreed to the privacy policy; kept across starts. */
object FlagCallback {
    var agreed: Boolean
        get() = KeyValueStore.get("agreed") == "true"
        set(value) = KeyValueStore.put("agreed", value)
}
