/*
 * Shows a dimmed notice dialog with one confirm button. initViews fills the fl_container frame
 * through ContainerViewLoader, then wires the confirm button to the optional ClickCallback. The
 * callback must be set before the tap for the tap to reach it.
 */
package app.ui.permission

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.bc.scan.shuwan.R
import common.loader.core.ContainerViewLoader

class NoticeDialog(val activity:Activity) :
    TripleCallback(activity ) {

    private var callback: ClickCallback? = null

    fun setCallback(callback: ClickCallback) {
        this.callback = callback
    }

    fun getCallback(): ClickCallback? {
        return callback
    }

    override fun initViews() {
        ContainerViewLoader.loadInto(
            activity,
            findViewById<FrameLayout>(R.id.fl_container),
            1
        )
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener {
            // Runs the callback first, then dismisses. With no callback set, a tap only dismisses.
            this.getCallback()?.onConfirm()
            dismiss()
        }

    }

    override fun getEnterAnimator(): Void? {
        return null
    }

    override fun getExitAnimator(): Void? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_notice
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface ClickCallback {
        fun onConfirm()
    }

}
