// Stand-in for Anko's startActivity helper (Anko is not served): starts T with the given extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.os.Bundle

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val extras = Bundle()
    // Extras become Strings; Anko keeps their types.
    params.forEach { (key, value) -> extras.putString(key, value?.toString()) }
    startActivity(Intent(this, T::class.java).putExtras(extras))
}
