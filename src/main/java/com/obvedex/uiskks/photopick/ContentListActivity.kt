/*
 * The camera screen reads its settings from the intent and wires each control to a listener that
 * is given the activity. It builds capture only when cameraMode first becomes 1. Listeners in
 * other classes reach the private state through the companion's helpers. A shot or an album result
 * ends in onPhotos, which wraps the paths in a Photo, returns it or opens the editor, and then
 * finishes.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import app.ui.permission.ItemCallback
import app.widget.action.ActionListener
import com.bc.scan.shuwan.R
import com.data.model.Photo
import com.ixvivio.viewmodel.ScanViewModel
import core.storage.common.files.FileHelper
import core.widget.common.Toaster
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The camera screen. Extras: contentType, cardType, isagin (1 reshoot, 2 add: the photo goes back to
 * the editor) and isSelectorqNumber (how many album images may be picked).
 */
class ContentListActivity : AppCompatActivity() {

    private val viewModel by lazy { getViewModel(ScanViewModel::class, null, null) }
    private var contentType = 0
    private var isagin = 0
    private var selectorNumber = 1
    private var cardType = ""
    private var capture: ImageCapture? = null
    /**
     * Reads and writes go through LightIconObservable, which is given 0,
     * ImageCapture.FLASH_MODE_OFF and the activity.
     */
    private var flashMode: Int by LightIconObservable(0, ImageCapture.FLASH_MODE_OFF, this)

    /** Mode 1 starts the camera. */
    private var cameraMode = 0
        set(value) {
            field = value
            // capture is built at most once, with the flash mode current at that moment; later
            // settings of 1 reuse it.
            if (value == 1 && capture == null) {
                capture = ImageCapture.Builder().setFlashMode(flashMode).build()
                ImageAnalysis().setAnalyzer(ContextCompat.getMainExecutor(this), analyzer)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_list)
        // Missing extras fall back to contentType 0, isagin 0, a limit of 1 and an empty cardType;
        // with isagin 0 a photo opens a new editor.
        contentType = intent.getIntExtra("contentType", 0)
        isagin = intent.getIntExtra("isagin", 0)
        selectorNumber = intent.getIntExtra("isSelectorqNumber", 1)
        cardType = intent.getStringExtra("cardType") ?: ""
        findViewById<View>(R.id.tv_camera).setOnClickListener(CameraClickListener(this))
        findViewById<View>(R.id.tv_capture).setOnClickListener { takePicture() }
        findViewById<View>(R.id.iv_cameta_light).setOnClickListener(FlashClickListener(this))
        findViewById<View>(R.id.iv_cameta_gril).setOnClickListener(GrilToggleListener(this))
        // These two build a new listener on each click and call it directly, unlike the others,
        // which are created once.
        findViewById<View>(R.id.tv_album).setOnClickListener { IntentClickListener(this).invoke() }
        findViewById<View>(R.id.tv_import).setOnClickListener { SelectClickListener(this).invoke() }
        findViewById<View>(R.id.tv_card_album).setOnClickListener(ActionListener(CaptureAction(this)))
        findViewById<View>(R.id.tv_reload).setOnClickListener(ActionListener(ReloadAction(this)))
        findViewById<View>(R.id.tv_refresh).setOnClickListener(RefreshClickListener(this))
        viewModel.contentTypes.observe(this, emptyObserver)
        viewModel.contentTypes.observe(this) { findViewById<TextView>(R.id.tv_type).text = it.joinToString(" ") }
        loadContent(this)
    }

    /** Shows content type [type] alone. */
    fun refreshList(type: Int) {
        // contentType changes first, so a later shot carries the new type into onPhotos.
        contentType = type
        viewModel.loadContentTypes(1, type)
    }

    /**
     * The shot runs only inside the lambda given to ItemCallback.requestPermission. cameraMode
     * goes to 1 first because that setter builds capture, which the next lines read with !!.
     */
    private fun takePicture() = ItemCallback.requestPermission(this) {
        cameraMode = 1
        val file = FileHelper.createFile(this, "${System.currentTimeMillis()}.jpg")
        capture!!.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // The callback runs on the main executor, so onPhotos can start activities and
                // finish; one shot becomes a one-page list.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) = onPhotos(arrayListOf(file.absolutePath))
                // A failed shot only shows a toast and leaves the screen open.
                override fun onError(exception: Exception) = Toaster.show("拍照失败")
            })
    }

    /** New pages go back to the editor that asked for them, or open a new editor. */
    private fun onPhotos(paths: ArrayList<String>) {
        val photo = Photo(paths, contentType, "扫描${System.currentTimeMillis()}", cardType, 0, System.currentTimeMillis())
        // Only isagin 1 or 2 returns the photo with code 701, together with isagin itself. Any
        // other value opens PhotoPickActivity with contentType as both photoMode and contentType.
        if (isagin == 1 || isagin == 2) {
            setResult(701, Intent().putExtra("photos", photo).putExtra("isagin", isagin))
        } else {
            startActivity(Intent(this, PhotoPickActivity::class.java).putExtra("photos", photo)
                .putExtra("photoMode", contentType).putExtra("contentType", contentType).putExtra("cardType", cardType))
        }
        // Both branches end here, so the camera screen never stays behind the editor it opened.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photo = data?.getParcelableExtra<Photo>("photos")
        // Only request 700 with result 701 and a Photo is taken. Its paths are rewrapped by
        // onPhotos, so type, card type and title come from this screen.
        if (requestCode == 700 && resultCode == 701 && photo != null) onPhotos(photo.imagePaths)
    }

    companion object {
        /**
         * Goes through the setter, so mode 1 also builds capture.
         */
        fun setCameraMode(activity: ContentListActivity, mode: Int) {
            activity.cameraMode = mode
        }

        fun isAgin(activity: ContentListActivity) = activity.isagin
        fun cardType(activity: ContentListActivity) = activity.cardType
        fun contentType(activity: ContentListActivity) = activity.contentType
        fun isSelectorNumber(activity: ContentListActivity) = activity.selectorNumber
        fun getFlashMode(activity: ContentListActivity) = activity.flashMode
        fun setFlashMode(activity: ContentListActivity, mode: Int) {
            activity.flashMode = mode
        }

        fun getCapture(activity: ContentListActivity) = activity.capture
        /**
         * Uses isagin as the first argument, where refreshList always passes 1, and leaves
         * contentType unchanged.
         */
        fun loadContent(activity: ContentListActivity) = activity.viewModel.loadContentTypes(activity.isagin, activity.contentType)
    }
}
