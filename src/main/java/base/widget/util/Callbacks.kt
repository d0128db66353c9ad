/*
 * Holds only the nested ItemCallback interface, which has a single onDelete method.
 */
package base.widget.util

object Callbacks {
    interface ItemCallback {
        fun onDelete()
    }
}
