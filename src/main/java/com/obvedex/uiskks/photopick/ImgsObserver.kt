/*
 * Copies each non-null Photo onto the editor, gives its page paths to the page adapter and resets
 * the counter to the first page.
 */
package com.obvedex.uiskks.photopick

import android.widget.TextView
import androidx.lifecycle.Observer
import com.bc.scan.shuwan.R
import com.data.model.Photo

/** Shows the photo's pages when the editor's photo arrives. */
class ImgsObserver(private val activity: PhotoPickActivity) : Observer<Photo?> {
    override fun onChanged(value: Photo?) {
        val photo = value ?: return
        activity.photo = photo
        activity.adapter.setData(photo.imagePaths)
        activity.findViewById<TextView>(R.id.tv_photo_number).text =
            if (photo.imagePaths.isEmpty()) "0/0" else "1/${photo.imagePaths.size}"
    }
}
