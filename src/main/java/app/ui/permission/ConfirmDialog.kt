/*
 * A two-button dialog on the shared confirm layout. Cancel only closes it, while confirm closes it
 * and then calls the callback if one was set. Title and message live in fields, so values given
 * before the views exist still appear when initViews runs.
 */
package app.ui.permission

import android.app.Activity
import android.widget.TextView
import com.bc.scan.shuwan.R

/** A question with cancel and confirm; [danger] marks a confirm that deletes. */
open class ConfirmDialog(
    activity: Activity,
    private var title: String,
    private var message: String,
    private val danger: Boolean = false
) : TripleCallback(activity) {

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title.toString()
        // The ?. skips the view when it is not there yet, and the field keeps the text for
        // initViews.
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    fun setMessage(message: String) {
        this.message = message
        findViewById<TextView>(R.id.tv_content)?.text = message
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = message
        // Danger mode changes only the confirm label. The button still does the same thing.
        if (danger) findViewById<TextView>(R.id.tv_sure).text = "删除"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Dismissing first means the callback runs with this dialog already closed. With no
            // callback set, confirm only closes the dialog.
            dismiss()
            callback?.onConfirm()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.5f

    interface Callback {
        fun onConfirm()
    }
}
