/*
 * Builds a path in the pictures folder, falling back to internal storage. The file itself isn't
 * created, and a repeated name gives the same path.
 */
package core.storage.common.files

import android.content.Context
import android.os.Environment
import java.io.File

object FileHelper {
    /** A new file of the app's pictures folder. */
    fun createFile(context: Context, name: String): File =
        File((context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir).apply { mkdirs() }, name)
}
