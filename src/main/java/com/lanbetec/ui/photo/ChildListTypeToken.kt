package com.lanbetec.ui.photo

import app.db.bean.PhotoDaoBean
import com.google.gson.reflect.TypeToken

/**
 * A named subclass keeps the full List<PhotoDaoBean?> type for Gson deserialisation.
 */
class ChildListTypeToken : TypeToken<List<PhotoDaoBean?>?>()
