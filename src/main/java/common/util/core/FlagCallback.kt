/*
 * Compares dotted version strings part by part as numbers, stopping at the first part that
 * differs.
 */
package common.util.core

object FlagCallback {
    /** True when the dotted version [other] is newer than [current], e.g. 1.0.10 is newer than 1.0.9. */
    fun isNewer(current: String, other: String): Boolean {
        val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
        val otherParts = other.split(".").map { it.toIntOrNull() ?: 0 }
        // A missing part counts as 0, and so does a non-numeric one, so "1.2" against "1.2.0"
        // gives false, as does "1.a" against "1.0".
        for (i in 0 until maxOf(currentParts.size, otherParts.size)) {
            val diff = otherParts.getOrElse(i) { 0 } - currentParts.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
