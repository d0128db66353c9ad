package app.ui.permission

import android.app.Activity
import android.widget.TextView
import com.bc.scan.shuwan.R

/** Asks to confirm an account action; type 1 is cancelling the account. */
class ExtendedCallback(activity: Activity, private val type: Int) : TripleCallback(activity) {

    private var callback: FlagCallback? = null

    fun setCallback(callback: FlagCallback) {
        this.callback = callback
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = if (type == 1) "注销账号" else "温馨提示"
        findViewById<TextView>(R.id.tv_content).text = "注销后将清除本机保存的账号信息与设置，确定注销吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            callback?.run()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.5f

    abstract class FlagCallback {
        abstract fun run()
    }
}
