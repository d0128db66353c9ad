/*
 * A base dialog whose onCreate sets the subclass's layout, makes the window background
 * transparent, applies the subclass's dim and only then calls initViews. Because of that order,
 * the layout's views already exist inside initViews.
 */
package app.ui.permission

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

/** Base of the app's small dialogs: the layout, its views and the dim behind it. */
abstract class TripleCallback(context: Context) : Dialog(context) {

    abstract fun initViews()

    abstract fun getLayoutId(): Int

    abstract fun getDimAmount(): Float

    open fun getEnterAnimator(): Any? = null

    open fun getExitAnimator(): Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The transparent background lets the layout draw its own shape, not a dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(getDimAmount())
        initViews()
    }
}
