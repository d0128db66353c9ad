/*
 * Shows a dimmed permission-request dialog whose message depends on type. Confirm notifies the
 * optional ClickCallback and then dismisses, while cancel only dismisses. initViews wires both
 * buttons through ClickUtils, sets the message, and then fills fl_a_container through
 * ContainerViewLoader.
 */
package app.ui.permission

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.bc.scan.shuwan.R
import app.util.permission.ClickUtils
import common.loader.core.ContainerViewLoader

class PermissionDialog(private val mContext: Context, val type: Int) :
    TripleCallback(mContext) {

    private var callback: ClickCallback? = null

    fun setCallback(callback: ClickCallback) {
        this.callback = callback
    }

    fun getCallback(): ClickCallback? {
        return callback
    }

    override fun initViews() {
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            this.getCallback()?.onConfirm()
            dismiss()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        // type selects which permission the message asks for
        when (type) {
            // Type 1 builds the camera message around the app_name string resource. Types 2 to 4
            // use fixed text for storage, location and the caller-show feature. Any other value
            // leaves tv_content as the layout defines it.
            1 -> {
                findViewById<TextView>(R.id.tv_content).text =
                    "${mContext.getString(com.umeng.umzid.R.string.app_name)}正在向您获取“相机”权限，请开启权限，方便您继续使用此功能"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_content).text = "需要获取存储权限以获取相册以及保存图片"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_content).text = "需要获取位置权限"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_content).text = "设置来电秀需要获取对应权限"
            }
        }
        // The cast throws ClassCastException unless the dialog was built with an Activity as its
        // Context.
        ContainerViewLoader.loadInto(mContext as Activity, findViewById<FrameLayout>(R.id.fl_a_container), 1)
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface ClickCallback {
        fun onConfirm()
    }

}
