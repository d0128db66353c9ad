// Stand-in for the key service: answers from local settings (system properties keys.baidu_ak,
// keys.baidu_sk, keys.appkey, keys.huoshan_ak, keys.huoshan_sk) and calls error() when the Baidu keys are unset.
package com.ny.key

object KeyInfro {

    fun getAcccount(appId: String, debug: Boolean, company: String = "", callBack: AccountCallBack) {
        val ak = System.getProperty("keys.baidu_ak")
        val sk = System.getProperty("keys.baidu_sk")
        if (ak.isNullOrEmpty() || sk.isNullOrEmpty()) {
            callBack.error()
            return
        }
        callBack.baiduInfro(ak, sk)
        System.getProperty("keys.appkey")?.let { callBack.jishuInfro(it) }
        val huoshanAk = System.getProperty("keys.huoshan_ak")
        val huoshanSk = System.getProperty("keys.huoshan_sk")
        if (huoshanAk != null && huoshanSk != null) callBack.zijieInfro(huoshanAk, huoshanSk)
    }
}
