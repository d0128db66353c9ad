/*
 * Shows a list of image files in one scrolling dialog, each file loaded by Glide into its own
 * view.
 */
package app.media.preview

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.bumptech.glide.Glide
import java.io.File

object FilePreviewer {
    /** Shows the images one under another in a dialog. */
    fun showPreview(activity: Activity, files: List<File>) {
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // An empty list still opens the dialog, with nothing inside it.
        files.forEach { file ->
            val image = ImageView(activity).apply { contentDescription = file.name }
            // Each image fills the width at a fixed height of 600 pixels, so ten files make a
            // column 6000 pixels tall for the ScrollView to scroll.
            column.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600))
            Glide.with(activity).load(file).into(image)
        }
        Dialog(activity).apply {
            setContentView(ScrollView(activity).apply { addView(column) })
            show()
            // The window size is set after show, so it applies to the window as shown. The width
            // matches the parent and the height follows the content.
            window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }
}
