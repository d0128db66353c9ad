/*
 * Gives Gson the List<PhotoDaoBean?> type when decoding child records.
 */
package com.lanbetec.ui.photo

import app.db.bean.PhotoDaoBean
import com.google.gson.reflect.TypeToken

class ChildListTypeTokenAlt : TypeToken<List<PhotoDaoBean?>?>()
