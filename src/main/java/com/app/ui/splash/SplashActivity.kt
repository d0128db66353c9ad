/*
 * Shows a splash screen that gates the app on policy agreement, then plays a loading animation and
 * opens MainActivity after five seconds. initView always starts the agreement-list request first,
 * then either goes straight to the animation or shows a PolicyDialog whose agree path initializes
 * the SDK before animating. playLoadingAnimation also requests account keys, which land in
 * KeyValueStore through callbacks. onDestroy clears pending handler work so the delayed launch
 * cannot fire after the screen is gone.
 */
package com.app.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.app.ui.MainActivity
import com.app.ui.base.BaseActivity
import com.bc.scan.shuwan.R
import com.launcher.host.LaunchActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import common.config.state.FlagCallback
import common.net.api.ApiRequest
import common.ui.widget.dialog.PolicyCallback
import common.ui.widget.dialog.PolicyDialog
import common.util.helper.KeyValueStore
import common.util.tools.StatLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    /**
     * Holds the delayed goMainRunnable, so onDestroy can cancel that exact runnable by reference.
     */
    private val handler = Handler()

    private val goMainRunnable = object : Runnable {
        override fun run() {
            StatLogger.logEvent("splash", "goMain")
            startMainActivity()
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Without these removals, the five-second post could still call startMainActivity after
        // the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacks(goMainRunnable)
    }

    // The back key is swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun playLoadingAnimation() {
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lt_ani)
        // Lottie looks up the image assets referenced by the JSON under this folder, so it is set
        // before setAnimation.
        lottieAnimationView.imageAssetsFolder = "progress/images"
        lottieAnimationView.setAnimation("progress/data.json")
        lottieAnimationView.playAnimation()
        // The account request is not awaited, so the main screen opens after five seconds even if
        // no callback has fired yet.
        loadAccountInfo()
        // Opens the main screen after five seconds
        handler.postDelayed(goMainRunnable, 5000L)
    }

    private fun loadAccountInfo() {
        // Each callback writes its keys under fixed store names, and null keys are passed to put
        // unchanged.
        KeyInfro.getAcccount("swsm", false, callBack = object : AccountCallBack() {
            override fun baiduInfro(ak: String?, sk: String?) {
                KeyValueStore.put("baidu_ak", ak)
                KeyValueStore.put("baidu_sk", sk)
            }

            override fun jishuInfro(appKey: String?) {
                KeyValueStore.put("appkey", appKey)
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                KeyValueStore.put("huoshan_ak", ak)
                KeyValueStore.put("huoshan_sk", sk)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.scr_spsh

    override fun initView(savedInstanceState: Bundle?) {
        requestAgreementList()
        if (FlagCallback.agreed) {
            playLoadingAnimation()
        } else {
            PolicyDialog.show(this, object : PolicyCallback {
                override fun onAgree() {
                    // Agreement runs in this order: set the flag, initialize the SDK, then follow
                    // the same path as a user who had already agreed.
                    FlagCallback.agreed = true
                    LaunchActivity.instance.initSdk()
                    playLoadingAnimation()
                }

                override fun onCancel() {
                    finish()
                }
            })
        }
    }

    private fun requestAgreementList() {
        // The new scope is not tied to the activity, so the request can finish after the splash
        // has closed.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = ApiRequest(1).build().await()
                // Only a 200 response with non-null data is read. Null items fail every type
                // check, and types other than 1, 2, 7 and 8 are ignored. For example, an item of
                // type 7 stores its URL under sdk_list_agreement. If a type repeats, the later
                // item overwrites the earlier one.
                if (result.code == 200 && result.data != null) {
                    for (item in result.data) {
                        if (item?.protocolType == 1) {
                            KeyValueStore.put("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            KeyValueStore.put("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            KeyValueStore.put("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            KeyValueStore.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // request failures are ignored
            }
        }
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag", "splash")
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    override fun initData() {}
}
