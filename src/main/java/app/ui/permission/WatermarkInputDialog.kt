/*
 * Reuses the confirm layout with its input field made visible. Cancel closes the dialog. Confirm
 * closes it and hands the trimmed text to the listener.
 */
package app.ui.permission

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bc.scan.shuwan.R

/** Asks for a line of text. */
class WatermarkInputDialog(activity: Activity, private val title: String, private val hint: String) :
    TripleCallback(activity) {

    private var listener: OnContentInputListener? = null

    fun setInputListener(listener: OnContentInputListener) {
        this.listener = listener
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        val input = findViewById<EditText>(R.id.et_input)
        input.visibility = View.VISIBLE
        input.hint = hint
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // The text is trimmed, so input of only spaces arrives as an empty string. The
            // listener is called even then, and not at all when none was set.
            listener?.onContentInput(input.text.toString().trim())
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getDimAmount(): Float = 0.5f

    interface OnContentInputListener {
        fun onContentInput(content: String)
    }
}
