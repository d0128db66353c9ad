/*
 * Image helpers that read the orientation tag, rotate a bitmap and write a bitmap as PNG.
 */
package core.image.common

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

object ItemCallback {

    /** The rotation that the image file's orientation tag asks for, in degrees. */
    fun readDegree(path: String): Int = try {
        // Mirrored orientations, a missing tag and an unreadable file all give 0.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }

    fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        // Rotates the whole bitmap with filtering, so 90 degrees turns 400×300 into 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Writes the bitmap as PNG; false when it can't. */
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
        // Returns the result of compress itself; PNG ignores the quality value.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }
}
