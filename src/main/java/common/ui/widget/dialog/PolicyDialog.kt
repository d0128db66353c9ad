/*
 * Builds the consent dialog on the shared confirm layout and fills in its title, text and button
 * labels. Each button closes the dialog and then reports the choice through the PolicyCallback
 * passed to show.
 */
package common.ui.widget.dialog

import android.app.Activity
import android.widget.TextView
import app.ui.permission.TripleCallback
import com.bc.scan.shuwan.R

/** The consent dialog of the first start; only its two buttons close it. */
class PolicyDialog(activity: Activity, private val callback: PolicyCallback) : TripleCallback(activity) {

    override fun initViews() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_title).text = "用户协议与隐私政策"
        findViewById<TextView>(R.id.tv_content).text =
            "请阅读并同意《用户协议》与《隐私政策》。同意后我们才会初始化统计与识别服务。"
        findViewById<TextView>(R.id.tv_cancel).text = "不同意"
        findViewById<TextView>(R.id.tv_sure).text = "同意"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Dismissing before the callback means the callback can open another screen or finish
            // the activity with no dialog left showing.
            dismiss()
            callback.onCancel()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            callback.onAgree()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.6f

    companion object {
        fun show(activity: Activity, callback: PolicyCallback) = PolicyDialog(activity, callback).show()
    }
}
