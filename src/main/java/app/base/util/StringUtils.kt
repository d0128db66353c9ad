/*
 * Reports true for a null string and for a string of length zero.
 */
package app.base.util

object StringUtils {
    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
