/*
 * A confirm dialog whose title depends on type and whose message is fixed. setCallback wraps a
 * FlagCallback, so its run is called on confirm.
 */
package app.ui.permission

import android.app.Activity

/** Asks to confirm an account action; type 1 is cancelling the account. */
class ExtendedCallback(activity: Activity, type: Int) : ConfirmDialog(
    activity, if (type == 1) "注销账号" else "温馨提示", "注销后将清除本机保存的账号信息与设置，确定注销吗？"
) {

    fun setCallback(callback: FlagCallback) = setCallback(object : Callback {
        override fun onConfirm() = callback.run()
    })

    abstract class FlagCallback {
        abstract fun run()
    }
}
