/*
 * An observable Int property delegate that, after each assignment, sets iv_cameta_light to the
 * light-on icon for FLASH_MODE_ON and to light-off otherwise.
 */
package com.obvedex.uiskks.photopick

import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.bc.scan.shuwan.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LightIconObservable(private val captured: Int, initialValue: Int, private val activity: ContentListActivity) : ObservableProperty<Int>(initialValue) {
    /**
     * Runs on every assignment, even an equal value, but not for the initial value.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val resource = if (newValue != ImageCapture.FLASH_MODE_ON) R.mipmap.ic_light_off else R.mipmap.ic_light_on
        activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(resource)
    }
}
