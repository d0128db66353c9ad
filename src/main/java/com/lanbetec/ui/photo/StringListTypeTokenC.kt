/*
 * A subclass whose supertype carries List<String>, letting Gson recover the element type.
 */
package com.lanbetec.ui.photo

import com.google.gson.reflect.TypeToken

class StringListTypeTokenC : TypeToken<List<String>>() {
}
