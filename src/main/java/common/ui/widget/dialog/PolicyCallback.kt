/*
 * PolicyDialog calls onAgree or onCancel after closing itself, depending on which button was
 * pressed.
 */
package common.ui.widget.dialog

interface PolicyCallback {
    fun onAgree()
    fun onCancel()
}
