/*
 * Checks synchronously that every path names an existing regular file; an empty list reports
 * false.
 */
package core.data.common.helper

import java.io.File

object PhotoSaver {
    /** Reports whether every page is saved on disk. */
    fun save(paths: List<String>, listener: SaveListener) =
        listener.onPhotosSaved(paths.isNotEmpty() && paths.all { File(it).isFile })

    interface SaveListener {
        fun onPhotosSaved(success: Boolean?)
    }
}
