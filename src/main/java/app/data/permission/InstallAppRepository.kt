/*
 * Reads and writes one on/off setting under the install_check key of KeyValueStore. The private
 * constructor makes the instance from getInstance the only one.
 */
package app.data.permission

import common.util.helper.KeyValueStore

/** The install-check switch of the settings screen. */
class InstallAppRepository private constructor() {

    fun isChecked(): Boolean = KeyValueStore.get("install_check") == "true"

    fun setChecked(checked: Boolean) = KeyValueStore.put("install_check", checked)

    companion object {
        private val instance = InstallAppRepository()
        fun getInstance() = instance
    }
}
