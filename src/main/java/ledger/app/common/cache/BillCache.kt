/*
 * One shared instance stores each key's list in bill_cache/<key>.json under the app's files
 * folder. get parses the file back with Gson and gives null when it is missing.
 */
package ledger.app.common.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.launcher.host.LaunchActivity
import java.io.File
import ledger.app.common.bean.FlagCallback

/** Keeps the month groups of bills in JSON files of the app's files folder. */
class BillCache private constructor() {

    private fun file(key: String) = File(File(LaunchActivity.instance.filesDir, "bill_cache").apply { mkdirs() }, "$key.json")

    fun get(key: String): MutableList<FlagCallback>? {
        val file = file(key)
        if (!file.exists()) return null
        return Gson().fromJson(file.readText(), object : TypeToken<MutableList<FlagCallback>>() {}.type)
    }

    /**
     * A null list is written as "null", which get then reads back as null.
     */
    fun put(key: String, value: List<FlagCallback>?) = file(key).writeText(Gson().toJson(value))

    companion object {
        private val cache = BillCache()
        fun getCache() = cache
    }
}
