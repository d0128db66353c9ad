/*
 * Writes null under each of five fixed KeyValueStore keys, one after another, in list order.
 */
package app.util.permission

import common.util.helper.KeyValueStore

object SessionManager {
    /** Clears the stored session values: the keys that the key service handed out. */
    fun clear() = listOf("baidu_ak", "baidu_sk", "appkey", "huoshan_ak", "huoshan_sk").forEach { KeyValueStore.put(it, null) }
}
