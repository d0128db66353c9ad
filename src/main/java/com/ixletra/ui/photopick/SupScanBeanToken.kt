package com.ixletra.ui.photopick

import com.data.bean.SupScanBean
import com.google.gson.reflect.TypeToken

/**
 * Gson 解析 SupScanBean 的类型标记
 */
internal class SupScanBeanToken : TypeToken<SupScanBean?>()
