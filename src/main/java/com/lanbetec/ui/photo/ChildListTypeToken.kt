package com.lanbetec.ui.photo

import app.db.bean.PhotoDaoBean as ExtendedCallback
import com.google.gson.reflect.TypeToken

/**
 * A named subclass keeps the full List<ExtendedCallback?> type for Gson deserialisation.
 */
class ChildListTypeToken : TypeToken<List<ExtendedCallback?>?>()
