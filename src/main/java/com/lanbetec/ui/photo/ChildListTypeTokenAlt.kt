package com.lanbetec.ui.photo

import base.data.bean.ExtendedCallback
import com.google.gson.reflect.TypeToken

/**
 * This captures the same generic type as ChildListTypeToken, so either yields an identical Type.
 */
class ChildListTypeTokenAlt : TypeToken<List<ExtendedCallback?>?>()
