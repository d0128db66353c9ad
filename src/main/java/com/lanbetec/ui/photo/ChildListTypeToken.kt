package com.lanbetec.ui.photo

import base.data.bean.ExtendedCallback
import com.google.gson.reflect.TypeToken

/**
 * A named subclass keeps the full List<ExtendedCallback?> type for Gson deserialisation.
 */
class ChildListTypeToken : TypeToken<List<ExtendedCallback?>?>()
