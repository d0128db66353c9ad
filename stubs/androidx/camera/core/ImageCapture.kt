// Stand-in for CameraX's ImageCapture (the camera is a device): takePicture writes a plain image file.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor(var flashMode: Int) {

    class Builder {
        private var flashMode = FLASH_MODE_OFF
        fun setFlashMode(mode: Int) = apply { flashMode = mode }
        fun build() = ImageCapture(flashMode)
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val file: File)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: Exception)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            try {
                // Writes a plain 640x480 JPEG, white with flash on and light grey otherwise, where
                // CameraX saves a camera photo.
                val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                frame.eraseColor(if (flashMode == FLASH_MODE_ON) Color.WHITE else Color.LTGRAY)
                options.file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                callback.onImageSaved(OutputFileResults(options.file))
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
