/*
 * Obtains an access token by a client-credentials request, using an AK/SK pair read from
 * KeyValueStore or, when either is empty, fetched from KeyInfro and cached. start saves the
 * listener and keys in singleton fields, then calls either fetchKeys or launchTokenRequest, and
 * fetchKeys fills those fields before it starts the request. The request reports through the
 * shared listener from a Dispatchers.IO coroutine, so a later start replaces the listener for any
 * request still running.
 */
package app.feature.baidu.token

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import common.util.helper.KeyValueStore
import app.base.util.StringUtils
import app.data.state.AppState
import app.net.api.ApiBuilder
import com.google.gson.Gson
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object FlagCallback {

    private var listener: TokenListener? = null
    private var ak: String? = null
    private var sk: String? = null

    private fun launchTokenRequest() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = HashMap<String, Any>()
                params["grant_type"] = "client_credentials"
                // If either key is null, the !! throws inside the try, and the catch reports it
                // through onError.
                params["client_id"] = ak!!
                params["client_secret"] = sk!!
                val api = ApiBuilder(3).build()
                val result = api.getToken(params)
                // The result is turned back into JSON so access_token can be read whatever type
                // getToken returns. A missing key throws JSONException, which also reaches
                // onError.
                val json = Gson().toJson(result)
                val token = JSONObject(json).getString("access_token")
                if (token.isNotEmpty()) {
                    Log.e("AK，SK方式获取token成功", "信息")
                    AppState.setFormatData(true)
                    listener?.onSuccess(token)
                    return@launch
                }
                // An empty token reports the whole response JSON as the error message.
                listener?.onError(json)
            } catch (e: Exception) {
                listener?.onError(e.toString())
            }
        }
    }

    fun start(context: Context, callback: TokenListener) {
        this.listener = callback
        this.ak = KeyValueStore.get("baidu_ak")
        this.sk = KeyValueStore.get("baidu_sk")
        // Reuses the keys cached in KeyValueStore; if either is empty, they are fetched from the key
        // service first.
        if (StringUtils.isEmpty(this.ak) || StringUtils.isEmpty(this.sk)) fetchKeys()
        else launchTokenRequest()
    }

    // Fetches the Baidu AK/SK from the key service, stores them and then requests a token.
    fun fetchKeys() {
        KeyInfro.getAcccount("your_app_id", false, "example_company", object : AccountCallBack() {
            override fun baiduInfro(ak: String, sk: String) {
                this@FlagCallback.ak = ak
                this@FlagCallback.sk = sk
                KeyValueStore.put("baidu_ak", ak)
                KeyValueStore.put("baidu_sk", sk)
                // The keys are stored before the request, so a later start skips the key service
                // even if this token request fails.
                launchTokenRequest()
            }

            override fun error() {
                listener?.onError("get id failed")
            }
        })
    }

    interface TokenListener {
        fun onSuccess(token: String)
        fun onError(message: String)
    }
}
