package common.util.core

object FlagCallback {
    /** True when the dotted version [other] is newer than [current], e.g. 1.0.10 is newer than 1.0.9. */
    fun isNewer(current: String, other: String): Boolean {
        val a = current.split(".").map { it.toIntOrNull() ?: 0 }
        val b = other.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
