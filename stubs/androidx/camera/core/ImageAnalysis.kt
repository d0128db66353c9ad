// Stand-in for CameraX's ImageAnalysis: hands the analyzer one frame when it is set.
package androidx.camera.core

import java.util.concurrent.Executor

class ImageAnalysis {

    interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    /**
     * Calls the analyzer once with a frame holding no pixels; CameraX streams frames.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) = executor.execute {
        analyzer.analyze(object : ImageProxy {
            override val imageInfo = object : ImageInfo {
                override val rotationDegrees = 0
            }
            override fun close() {}
        })
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
}
