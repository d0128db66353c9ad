// Stand-in for the Umeng analytics SDK: records events in the log once init() ran, sends nothing.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    private var started = false

    fun init(context: Context) {
        started = true
    }

    fun onEvent(context: Context, eventId: String) {
        if (started) Log.i("MobclickAgent", "event $eventId")
    }
}
