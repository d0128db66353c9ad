/*
 * Drives an about-and-settings screen: it shows the app version, toggles a checked flag kept in
 * InstallAppRepository, opens web pages whose addresses come from KeyValueStore, and handles
 * account cancellation. Confirming the cancellation dialog posts autoExitTask on mainHandler with
 * a 3000 ms delay, and that task resets the shared flags and session before finishing the app.
 * Every view lookup goes through findView, which fills viewCache lazily.
 */
package com.obvedex.uiskks.about

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import common.config.state.FlagCallback
import app.data.permission.InstallAppRepository
import common.loader.core.ContainerViewLoader
import common.ui.web.page.WebPageLauncher
import common.util.helper.KeyValueStore
import app.ui.permission.ExtendedCallback
import app.ui.permission.ItemCallback
import app.ui.permission.SettingsStore
import app.util.permission.AppManager
import common.util.core.AppInfo
import app.util.permission.ClickUtils
import app.util.permission.SessionManager
import common.util.helper.StatusBarCompat
import app.util.helper.PhotoActionRunner
import com.bc.scan.shuwan.R
import com.common.text.TextSetter
import com.app.ui.base.BaseActivity
import app.ui.permission.ConfirmDialog
import java.util.HashMap

class AboutActivity : BaseActivity() {
    private var userInfo: ConfirmDialog? = null
    private var cancelDialog: ExtendedCallback? = null
    private var pageHelper: ExtendedCallback? = null
    /**
     * Created in the init block, so it exists before any click can post autoExitTask to it.
     */
    private var mainHandler: Handler? = null
    private var pageCache: ItemCallback? = null
    private var settingsStore: SettingsStore? = null
    /**
     * Created on the first findView call and keyed by view id. A null lookup result is stored but
     * still misses on the next call, so the lookup is repeated.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // 注销后的退出任务：先重置状态，再退出应用
    private val autoExitTask = Runnable {
        // Clears any other pending posts. For example, if the dialog was confirmed twice, the
        // first run removes the second queued exit task.
        mainHandler?.removeCallbacksAndMessages(null)
        // The agreement flag, the checked state and the session are all reset before AppManager
        // finishes the app.
        FlagCallback.agreed = false
        InstallAppRepository.getInstance().setChecked(false)
        SessionManager.clear()
        AppManager.instance.finish()
    }

    // 初始化主线程Handler（用于延迟任务）

    init {
        this.mainHandler = Handler(Looper.getMainLooper())
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    public override fun initView(savedInstanceState: Bundle?) {
        findView<LinearLayout>(R.id.ly_qx).setVisibility(View.GONE)
        // Three text pieces are each followed by their own color. The middle piece uses the fixed
        // red #F4422E and the other two use R.color.hint_text. apply() is called once, at the end.
        val tvXfHint = TextSetter.create(findView<TextView>(R.id.tv_xf_hint))
        tvXfHint.setText("修复后预计提升")
        tvXfHint.setColor(resources.getColor(R.color.hint_text))
        tvXfHint.setText("20%")
        tvXfHint.setColor(Color.parseColor("#F4422E"))
        tvXfHint.setText("不卡慢")
        tvXfHint.setColor(resources.getColor(R.color.hint_text))
        tvXfHint.apply()
        val rlTop = findView<RelativeLayout>(R.id.rl_pro_top)
        StatusBarCompat.setTopPadding(this@AboutActivity, rlTop)
        findView<TextView>(R.id.tv_version).setText("V " + AppInfo.currentVersion())
        // The button's initial selection mirrors the stored repository value.
        findView<ImageButton>(R.id.iv_check).setSelected(InstallAppRepository.getInstance().isChecked())
        ClickUtils.setOnClick(findView<ImageButton>(R.id.iv_check)) {
            PhotoActionRunner.runAction(this@AboutActivity) { }
            // Flips the selection and then writes the new state back. For example, selected true
            // becomes false and setChecked(false) is stored, so the view and the repository stay
            // equal.
            val isChecked = findView<ImageButton>(R.id.iv_check).isSelected
            findView<ImageButton>(R.id.iv_check).setSelected(!isChecked)
            InstallAppRepository.getInstance().setChecked(findView<ImageButton>(R.id.iv_check).isSelected())
        }
        findView<AppCompatTextView>(R.id.tv_ba).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        ClickUtils.setOnClick(findView<AppCompatTextView>(R.id.tv_ba)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_update1)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_invite1)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_gywm)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_yjfk)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_ys)) {
            // The address is read from KeyValueStore at click time rather than at setup time. The
            // title and the trailing number differ for each page.
            WebPageLauncher.open(this, KeyValueStore.get("privacy_agreement"), "隐私政策", 1)
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_delete)) {
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_delete_user)) {
            showCancelDialog()
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_sdk)) {
            WebPageLauncher.open(this, KeyValueStore.get("sdk_list_agreement"), "第三方SDK列表", 7)
        }
        ClickUtils.setOnClick(findView<RelativeLayout>(R.id.rl_detailed)) {
            WebPageLauncher.open(this, KeyValueStore.get("detailed_list_agreement"), "个人信息收集清单", 8)
        }
    }

    /**
     * The dialog is built only once and then reused. The callback is reassigned on every call
     * before show().
     */
    fun showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = ExtendedCallback(this@AboutActivity, 1)
        }
        cancelDialog!!.setCallback(object : ExtendedCallback.FlagCallback() {
            public override fun run() {
                // The 3 s in the message matches the 3000 ms delay passed to postDelayed below.
                Toast.makeText(this@AboutActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()

                // 3s 后执行退出任务
                mainHandler!!.postDelayed(autoExitTask, 3000)
            }
        })
        cancelDialog!!.show()
    }

    /**
     * Annotated for API level 23 and above.
     */
    @RequiresApi(api = 23)
    public override fun initContainer() {
        // Fills the fl_container frame through ContainerViewLoader. The back icon below only
        // finishes this activity.
        ContainerViewLoader.loadInto(this, findView<FrameLayout>(R.id.fl_container), 1)
        findView<ImageView>(R.id.iv_pro_back).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * The cast is unchecked. If T does not match the real view type, the failure surfaces where
     * the caller uses the result.
     */
    private fun <T : View> findView(id: Int): T {
        if (this.viewCache == null) {
            this.viewCache = HashMap<Int, View?>()
        }
        var view: View? = this.viewCache!!.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            this.viewCache!!.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
