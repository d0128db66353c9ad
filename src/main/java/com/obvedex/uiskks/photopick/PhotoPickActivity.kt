/*
 * Shows a picked photo's pages in a ViewPager2 and lets the user page through, reshoot, add,
 * rotate, crop, watermark, recognise, export and save them. onCreate reads the routed extras, sets
 * up the toolbar and footer by pickMode, wires every button, and installs a PhotoPickAdapter once
 * the view model finishes loading; from then on, page changes keep selectedPhoto in step with the
 * visible page. Listener classes in other packages reach the activity's shared state (photo,
 * currentPhoto, foldDialog, currentPageIndex) through the companion accessors. Recognition modes
 * compress the first image, get a url through FlagCallback, and post the base64 image through the
 * view model. The results arrive as LiveData and are shown as pretty-printed JSON, and saving
 * stores a PhotoDaoBean and then waits on insertedId.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.bc.scan.shuwan.R
import com.google.gson.Gson
import com.ui.widget.BaseLoadingDialog
import com.ui.widget.FoldProgressDialog
import com.ui.widget.LoadingDialog
import com.ui.widget.PickFooter
import com.ixvivio.viewmodel.ScanViewModel
import com.data.model.Photo
import compress.main.main.CompressRepository
import top.zibin.luban.OnCompressListener
import core.common.main.FileRepository
import core.common.main.PhotoPickAdapter
import common.util.helper.KeyValueStore
import core.dialog.main.ExportDialog
import app.db.bean.PhotoDaoBean
import app.feature.baidu.token.FlagCallback
import core.net.main.util.ShareUtils
import app.ui.permission.ItemCallback
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import app.callback.common.ActionPanel
import app.callback.permission.ClickCallbacks
import app.ui.permission.ConfirmDialog
import app.ui.permission.WatermarkInputDialog
import com.data.bean.WordsResultBean
import com.google.gson.GsonBuilder
import com.ixletra.ui.photopick.CopyTextAction
import com.ixletra.ui.photopick.CropSaveAction
import com.ixletra.ui.photopick.OcrAction
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.lanbetec.ui.photo.AddPhotoCallback
import com.obmeren.ui.photopick.RotateImageCallback
import com.psjdj.xnkss.FoldTypeSelector
import core.image.common.ItemCallback as ImageHelper
import core.storage.common.files.FileHelper
import core.widget.common.ClickNotifier
import core.widget.common.FlagMenu
import lib.callbacks.core.ActionCallbacks

@Route(path = "/main/picturePick")
class PhotoPickActivity : AppCompatActivity() {

    /**
     * Filled from the "photoMode" extra by ARouter.inject in onCreate and 0 until then; it picks
     * the toolbar or footer layout, the adapter's behaviour and which recognition request runs.
     */
    @JvmField
    @Autowired(name = "photoMode")
    var pickMode: Int = 0

    /**
     * Passed both to requestImages and to the adapter.
     */
    @JvmField
    @Autowired(name = "q")
    var searchText: String = ""

    /**
     * When true, the save action skips the database insert and returns the photos to the caller at
     * once.
     */
    var isReady = false
    /**
     * When not null, this list is sent as the "photos" result extra in place of selectedPhoto.
     */
    private var pickedPhotos: ArrayList<Photo>? = null

    /**
     * Follows the visible page through onPageSelected, except in mode 6, where it is the adapter's
     * preview.
     */
    var selectedPhoto: Photo? = null
    /**
     * After a save it equals the number of image paths; for example, 3 pages leave it at 3.
     */
    private var photoIndex: Int = 0
    /**
     * Set by setStep and stored as the saved record's text, with null becoming an empty string.
     */
    private var photoText: String? = ""
    /**
     * Created lazily on first use and reused afterwards, so one dialog instance serves
     * compression, recognition and saving.
     */
    var progressDialog: BaseLoadingDialog? = null
    /**
     * One instance shared with the adapter, used for loading images, recognition requests and
     * inserts.
     */
    private val viewModel = ScanViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that the layout inflates with it.
        setTheme(R.style.Theme_AppCompat_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_imgs)
        // Injection has to run before pickMode is read below; mode 11 then closes the screen
        // without setting anything up.
        ARouter.getInstance().inject(this)
        if (pickMode == 11) {
            finish()
            return
        }
        // These two come from plain intent extras rather than ARouter, and are handed out through
        // getMode and getRemark.
        contentType = intent.getIntExtra("contentType", 0)
        cardType = intent.getStringExtra("cardType") ?: ""
        FoldProgressDialog.getInstance().dismiss()
        // The flag is reset on entry and set to true only when photos are returned directly in the
        // isReady path.
        KeyValueStore.put("isrefresh", false)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<ViewPager2>(R.id.imgs_viewpager)
                .setOnCustomLongClickListener(PhotoLongClickListener(this))

        // Modes 0, 1, 3, 7 and 8 get the toolbar menu with its second item hidden, and all other
        // modes get a fixed footer. Mode 3 additionally falls into the next check, so it gets both
        // the menu and the preview footer.
        if (pickMode == 0 || pickMode == 1 || pickMode == 7 || pickMode == 8 || pickMode == 3) {
            findViewById<Toolbar>(R.id.imgs_toolbar).inflateMenu(R.menu.imgs)
            findViewById<Toolbar>(R.id.imgs_toolbar).menu
                    .getItem(1)
                    .isVisible = false
        } else {
            findViewById<PickFooter>(R.id.imgs_footer).setFooterMode(PickFooter.MODE_FIXED_SHOW)
        }
        if (pickMode == 9 || pickMode == 3) {
            findViewById<PickFooter>(R.id.imgs_footer).setFooterMode(PickFooter.MODE_PREVIEW)
        }
        findViewById<PickFooter>(R.id.imgs_footer).setActionCallback(ActionListener())

        // onLoadFinish is where the adapter appears, so anything that reads adapter or
        // getAdapter() works only after this callback has run.
        viewModel.init(this, object : ScanCallback {
            override fun onRequestLayout(): Int {
                return 0
            }

            override fun onLoadFinish(viewBinding: ViewBinding, vararg view: View) {
                // The adapter receives the view model and a RequestPhotoCallback, so it can start
                // the compress-and-recognise flow through checkPermission.
                findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .setAdapter(PhotoPickAdapter(viewBinding.root.context,
                                searchText,
                                pickMode,
                                viewModel).setActionCallback(RequestPhotoCallback()))
                findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(object : OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // The counter is 1-based; for example, position 0 of 5 items shows "1/5".
                        findViewById<TextView>(R.id.tv_photo_number).text = "${position + 1}/${adapter.itemCount}"
                        if (pickMode == 6) {
                            selectedPhoto = (findViewById<ViewPager2>(R.id.imgs_viewpager)
                                    .getAdapter() as PhotoPickAdapter).getPreview()
                        } else {
                            selectedPhoto = (findViewById<ViewPager2>(R.id.imgs_viewpager)
                                    .getAdapter() as PhotoPickAdapter).get(position)
                        }
                    }
                })

                // The first item is selected directly so the toolbar title is set when loading
                // finishes. With no photos yet, get(0) gives null and the title stays empty.
                selectedPhoto = (findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .getAdapter() as PhotoPickAdapter).get(0)
                findViewById<Toolbar>(R.id.imgs_toolbar).title = selectedPhoto?.name
            }

        })
        viewModel.observeImages(this, ImgsObserver(this))
        viewModel.requestImages(searchText)
        viewModel.resultText.observe(this, InsertObserver(this))
        // Every menu item opens the same export dialog, and returning true marks the click as
        // handled.
        findViewById<Toolbar>(R.id.imgs_toolbar).setOnMenuItemClickListener { SettingsActionListener().ConfirmAction().invoke(); true }
        findViewById<View>(R.id.tv_delete_page).setOnClickListener(DeleteClickListener(this))
        findViewById<View>(R.id.tv_reshoot).setOnClickListener(ReshootClickListener(this))
        // Both iv_one and iv_two open the reshoot confirmation through separate listener
        // instances.
        findViewById<View>(R.id.iv_one).setOnClickListener(ActionPanel(ReshootConfirmListener(this)))
        findViewById<View>(R.id.iv_two).setOnClickListener(ActionPanel(ReshootConfirmListener(this)))
        findViewById<View>(R.id.tv_add).setOnClickListener(AddPhotoCallback(this))
        findViewById<View>(R.id.tv_rotate).setOnClickListener(ClickNotifier(RotateImageCallback(this)))
        findViewById<View>(R.id.tv_crop).setOnClickListener { setCropping(true) }
        findViewById<View>(R.id.tv_crop_ok).setOnClickListener(FlagMenu(CropSaveAction(this)))
        findViewById<View>(R.id.tv_watermark).setOnClickListener(ClickCallbacks(WatermarkClickListener(this)))
        findViewById<View>(R.id.tv_ocr).setOnClickListener(OcrAction(this))
        findViewById<View>(R.id.tv_copy).setOnClickListener(FlagMenu(CopyTextAction(this)))
        findViewById<View>(R.id.tv_ready).setOnClickListener(ClickCallbacks(ReadyClickListener(this)))
        // The name is fully qualified because the inner class SettingsActionListener would
        // otherwise shadow the package-level class of the same name.
        findViewById<View>(R.id.tv_export).setOnClickListener(ActionCallbacks(com.obvedex.uiskks.photopick.SettingsActionListener(this)))
        // ID card and business licence answers are shown the same way, as JSON in tv_result.
        viewModel.idCardResult.observe(this) { showResult(it) }
        viewModel.businessLicenseResult.observe(this) { showResult(it) }
    }

    /**
     * The working page list, set through setPhoto; cropping, progress text and camera results read
     * and change it.
     */
    var photo: Photo? = null
    /** The watermarked copy of [photo], while a watermark is applied. */
    var currentPhoto: Photo? = null
    /** The original selection, when it is a page set apart from [photo]; it stays aligned with it. */
    val separateSelection get() = selectedPhoto?.takeIf { it.imagePaths !== photo?.imagePaths }
    /**
     * Only valid once onLoadFinish has set the adapter; before that the cast of a null adapter
     * throws.
     */
    val adapter: PhotoPickAdapter get() = findViewById<ViewPager2>(R.id.imgs_viewpager).adapter as PhotoPickAdapter
    var contentType = 0
    var cardType = ""
    /**
     * Set through saveCurrentIndex and read by onActivityResult to know which page a reshoot
     * replaces.
     */
    var currentPageIndex = 0
    var reshootDialog: ConfirmDialog? = null
    var watermarkDialog: WatermarkInputDialog? = null
    var foldDialog: FoldTypeSelector? = null
    var foldIndex = 0
    var ocrResults: ArrayList<WordsResultBean>? = null

    /**
     * The crop view loads the current page of photo, not of selectedPhoto; getOrNull passes null
     * when that page lies past the list. Hiding the view leaves its file path unchanged.
     */
    fun setCropping(cropping: Boolean) {
        val page = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
        if (cropping) findViewById<CropView>(R.id.crop_view).setFilePath(photo?.imagePaths?.getOrNull(page))
        val visibility = if (cropping) View.VISIBLE else View.GONE
        findViewById<CropView>(R.id.crop_view).visibility = visibility
        findViewById<FrameOverlayView>(R.id.overlay_view).visibility = visibility
    }

    /**
     * The same text goes to both dialogs; for example, 2 pages done out of 5 shows "2/5", and with
     * no photo it shows "2/0".
     */
    fun updateProgress(done: Int) {
        val progress = "$done/${photo?.imagePaths?.size ?: 0}"
        progressDialog?.setMessage(progress)
        foldDialog?.setMessage(progress)
    }

    /** Moves to a later step (2 or 4), which shows the recognised text of every page. */
    fun setStep(step: Int) {
        // The step value is not read here. A null ocrResults gives an empty text, and results "a"
        // and "b" give "a\nb".
        val text = ocrResults.orEmpty().joinToString("\n") { it.words }
        photo?.text = text
        photoText = text
        findViewById<TextView>(R.id.tv_result).text = text
    }

    fun resetSelection() {
        // Re-reads the page the pager currently shows, for use after the list has changed.
        selectedPhoto = adapter.get(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
    }

    private fun showResult(result: Any?) {
        // Any result object is serialised with Gson, and a null result shows the text "null".
        findViewById<TextView>(R.id.tv_result).text = GsonBuilder().setPrettyPrinting().create().toJson(result)
    }

    /** A photo from the camera screen (request 600): isagin 1 replaces the page being reshot, else it is added. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored after super has handled them.
        if (requestCode != 600) return
        // Nothing happens if the result has no "photos" extra or no working photo is set.
        val shot = data?.getParcelableExtra<Photo>("photos") ?: return
        val current = photo ?: return
        // A reshoot replaces a page only when the saved index is in range, and only with the
        // shot's first path. For example, with 3 pages, index 1 and isagin 1, page 1 is replaced;
        // otherwise all the shot's paths are appended.
        if (data.getIntExtra("isagin", 0) == 1 && currentPageIndex < current.imagePaths.size) {
            current.imagePaths[currentPageIndex] = shot.imagePaths[0]
        } else {
            current.imagePaths.addAll(shot.imagePaths)
        }
        adapter.notifyDataSetChanged()
        val page = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
        // The counter is rebuilt from the working photo's page count, because the pages may have
        // grown.
        findViewById<TextView>(R.id.tv_photo_number).text = "${page + 1}/${current.imagePaths.size}"
    }

    /**
     * Accessors that let the activity's helper callbacks read and change its state.
     */
    companion object {
        fun getPhoto(activity: PhotoPickActivity) = activity.photo
        fun setPhoto(activity: PhotoPickActivity, photo: Photo) {
            activity.photo = photo
        }
        fun getPhotoCopy(activity: PhotoPickActivity) = activity.currentPhoto
        fun getAdapter(activity: PhotoPickActivity) = activity.adapter
        fun getDialog(activity: PhotoPickActivity) = activity.foldDialog
        fun getMode(activity: PhotoPickActivity) = activity.contentType
        fun getRemark(activity: PhotoPickActivity) = activity.cardType
        fun updateProgress(activity: PhotoPickActivity, done: Int) = activity.updateProgress(done)
        fun saveCurrentIndex(activity: PhotoPickActivity, index: Int) {
            activity.currentPageIndex = index
        }

        /** Draws [content] on page [index] of the watermarked copy and saves it as a new file. */
        fun drawWatermark(activity: PhotoPickActivity, image: Bitmap, content: String, index: Int) {
            // Canvas needs a mutable bitmap, so the text is drawn on a mutable ARGB_8888 copy
            // rather than on the source.
            val marked = image.copy(Bitmap.Config.ARGB_8888, true)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 0x80FF0000.toInt()
                // Text size and position scale with the width; for a 1200 px wide image, the text
                // is 100 px high, starts at x 120, and has its baseline at half the height.
                textSize = marked.width / 12f
            }
            Canvas(marked).drawText(content, marked.width / 10f, marked.height / 2f, paint)
            // The timestamp and page index in the name keep each saved file separate.
            val file = FileHelper.createFile(activity, "${System.currentTimeMillis()}_$index.png")
            // The watermarked copy's path is replaced only when saving succeeds; with no
            // currentPhoto nothing changes, and an index outside its list makes set throw.
            if (ImageHelper.saveBitmap(marked, file)) activity.currentPhoto?.imagePaths?.set(index, file.absolutePath)
        }
    }

    private fun checkPermission() {
        // Only modes 3, 7 and 8 do any work inside the block passed to requestPermission.
        ItemCallback.requestPermission(this) {
            // Only the recognition modes compress and upload the first image
            if (pickMode == 3 || pickMode == 7 || pickMode == 8) {
                if (progressDialog == null) {
                    progressDialog = LoadingDialog(this)
                }
                progressDialog!!.show(supportFragmentManager)
                val compressor = CompressRepository.get(this)
                // Only the first image path of the selection is compressed. The path, quality and
                // callback are all set before start runs.
                compressor.compress(selectedPhoto!!.imagePaths[0])
                compressor.setQuality(100)
                compressor.setCallback(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        FlagCallback.start(this@PhotoPickActivity,
                                object : FlagCallback.TokenListener {
                                    // Token errors may arrive off the main thread, so the dialog
                                    // is closed on the UI thread.
                                    override fun onError(message: String) = runOnUiThread { progressDialog?.dismiss() }

                                    override fun onSuccess(url: String) {
                                        try {
                                            val imageBytes = FileRepository.read(selectedPhoto!!.imagePaths[0])
                                            // NO_WRAP keeps the base64 text on one line for the
                                            // "image" parameter.
                                            val encoded = String(Base64.encode(imageBytes, Base64.NO_WRAP))
                                            val param = HashMap<String, String>()
                                            param["image"] = encoded
                                            // A request is sent only when a non-empty url came
                                            // back.
                                            if (!url.isNullOrEmpty()) {
                                                // Modes 3 and 7 call stretchRestore, whose answer
                                                // fills idCardResult; mode 8 calls businessLicense.
                                                val job = when (pickMode) {
                                                    3 -> (viewModel as ScanViewModel).stretchRestore(url, param)
                                                    7 -> (viewModel as ScanViewModel).stretchRestore(url, param)
                                                    8 -> (viewModel as ScanViewModel).businessLicense(url, param)
                                                    else -> null
                                                }
                                                // The dialog closes when the request ends, whether it succeeded or failed.
                                                job?.invokeOnCompletion { progressDialog?.dismiss() }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            // A request that can't be sent closes the dialog
                                            // here.
                                            progressDialog?.dismiss()
                                        }
                                    }
                                })
                    }

                    override fun onError(e: Throwable) {
                        // A failed compression closes the dialog, and no request is made.
                        progressDialog?.dismiss()
                    }
                })
                compressor.start()
            }
        }
    }

    /**
     * The toolbar builds a new instance of this class and its ConfirmAction on every menu click.
     */
    inner class SettingsActionListener {
        inner class ConfirmAction : () -> Unit {
            override fun invoke() {
                if (selectedPhoto != null) {
                    // The dialog is named after the selection, and its pages are the selection's
                    // image paths.
                    val exportDialog = ExportDialog(
                            this@PhotoPickActivity, System.currentTimeMillis(), selectedPhoto!!.name
                    )
                    exportDialog.pages = selectedPhoto!!.imagePaths
                    exportDialog.setCallback(object : ExportDialog.ExportCallback {
                        override fun onExported(filePath: String) {
                            // An empty path means nothing was exported, so no toast is shown and
                            // nothing is shared.
                            if (filePath.isNotEmpty()) {
                                Toast.makeText(this@PhotoPickActivity.application, "导出成功!", Toast.LENGTH_SHORT)
                                        .show()
                                ShareUtils.share(this@PhotoPickActivity,
                                        File(filePath))
                            }
                        }
                    })
                    exportDialog.show()
                }
            }
        }
    }

    inner class ActionListener : PickFooter.ActionCallback {
        /**
         * Action 0 re-reads the selection, 1 saves or returns the photos, 3 goes back a page, and
         * 7 and 8 go forward a page. ViewPager2 keeps the target page within its range, and any
         * other code does nothing.
         */
        override fun onAction(action: Int) {
            when (action) {
                0 -> resetSelection()
                1 -> {
                    // The save action does nothing while no page is selected.
                    if (selectedPhoto != null) {
                        if (progressDialog == null) {
                            progressDialog = LoadingDialog(this@PhotoPickActivity)
                        }
                        // In the isReady path the dialog is shown and then closed straight away,
                        // before the result is returned.
                        progressDialog!!.show(supportFragmentManager)
                        if (isReady) {
                            progressDialog?.dismiss()
                            KeyValueStore.put("isrefresh", true)
                            val data = Intent()
                            if (pickedPhotos != null) {
                                data.putExtra("photos", pickedPhotos)
                            }
                            else {
                                data.putExtra("photos", selectedPhoto)
                            }
                            // The caller receives result code 1009, with either pickedPhotos or
                            // the single selectedPhoto as the "photos" extra.
                            setResult(1009, data)
                            finish()
                        }
                        else {
                            photoIndex = 0
                            val insert = PhotoDaoBean()
                            val time = System.currentTimeMillis()
                            insert.setFlag(false)
                            insert.setName(selectedPhoto!!.name)
                            insert.setTime(time)
                            insert.setCount(0)
                            insert.setType(pickMode)
                            insert.setText(photoText ?: "")
                            val images = ArrayList<String>()
                            // The paths are copied in page order, and photoIndex ends as the page
                            // count.
                            for (i in selectedPhoto!!.imagePaths.indices) {
                                images.add(selectedPhoto!!.imagePaths[i])
                                photoIndex = i + 1
                            }
                            // Image paths are stored as a JSON array
                            insert.images = Gson().toJson(images)
                            // Earlier observers are removed before a new one is added, so repeated
                            // saves don't stack ResultObserver instances on insertedId.
                            viewModel.insertFile(insert, "save_insert")
                            (viewModel as ScanViewModel).insertedId.removeObservers(this@PhotoPickActivity)
                            (viewModel as ScanViewModel).insertedId.observe(this@PhotoPickActivity, ResultObserver(this))
                        }
                    }
                }
                3 -> {
                    findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).getCurrentItem() - 1)
                }
                7 -> {
                    findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).getCurrentItem() + 1)
                }
                8 -> {
                    findViewById<ViewPager2>(R.id.imgs_viewpager)
                            .setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).getCurrentItem() + 1)
                }
            }
        }
    }

    /**
     * The adapter's photo request starts the same permission, compression and recognition flow as
     * checkPermission.
     */
    inner class RequestPhotoCallback : PhotoPickAdapter.ActivityCallback {
        override fun onRequestPhoto() {
            checkPermission()
        }
    }
}
