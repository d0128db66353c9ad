package com.obvedex.uiskks.photopick

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * A singleton, so every ImageAnalysis it is set on shares it.
 */
object analyzer : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // The rotation is read but not used.
        image.imageInfo.rotationDegrees
        image.close()
    }
}
