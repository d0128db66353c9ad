/*
 * Treats null and empty strings, collections and maps as empty. Every other value, including 0,
 * counts as not empty.
 */
package app.util.common

object EmptyUtil {
    fun isEmpty(value: Any?): Boolean = when (value) {
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        else -> false
    }
}
