package com.obvedex.uiskks.photopick

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.bc.scan.shuwan.R
import com.bc.scan.shuwan.databinding.ActivityImgsBinding
import com.google.gson.Gson
import com.ui.widget.BaseLoadingDialog
import com.ui.widget.FoldProgressDialog
import com.ui.widget.LoadingDialog
import com.ui.widget.PickFooter
import com.ixvivio.viewmodel.ScanViewModel
import com.domain.model.Photo
import compress.main.main.CompressRepository
import compress.main.main.TripleCallback
import core.common.main.FileRepository
import core.common.main.PhotoPickAdapter
import core.common.main.PrefsUtils
import core.dialog.main.ExportDialog
import core.entity.main.ExtendedCallback
import core.net.main.util.InstallAppRepository
import core.net.main.util.ShareUtils
import core.permission.main.PermissionUtils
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

@Route(path = "/main/picturePick")
class PhotoPickActivity : AppCompatActivity() {

    @JvmField
    @Autowired(name = "photoMode")
    var pickMode: Int = 0

    @JvmField
    @Autowired(name = "q")
    var searchText: String = ""

    private var isFinishedPicking = false
    private var pickedPhotos: ArrayList<Photo>? = null

    private var selectedPhoto: Photo? = null
    private var photoIndex: Int = 0
    private var photoText: String? = ""
    private var progressDialog: BaseLoadingDialog? = null
    private val viewModel = ScanViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is built with it.
        setTheme(R.style.Theme_AppCompat_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_imgs)
        // Injection has to run before any check on pickMode or use of searchText; until then both
        // hold their field defaults (0 and "").
        ARouter.getInstance().inject(this)
        // Mode 11 closes at once, before any view, dialog or preference is touched.
        if (pickMode == 11) {
            finish()
            return
        }
        FoldProgressDialog.Companion.getInstance().dismiss()
        PrefsUtils.put("isrefresh", false)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<ViewPager2>(R.id.imgs_viewpager)
                .setOnCustomLongClickListener(PhotoLongClickListener(this))

        // Mode 3 is in this list and also in the check below, so it gets the toolbar menu and the
        // preview footer.
        if (pickMode == 0 || pickMode == 1 || pickMode == 7 || pickMode == 8 || pickMode == 3) {
            findViewById<Toolbar>(R.id.imgs_toolbar).inflateMenu(R.menu.imgs)
            // The menu's second entry is always hidden.
            findViewById<Toolbar>(R.id.imgs_toolbar).menu
                    .getItem(1)
                    .isVisible = false
        } else {
            findViewById<PickFooter>(R.id.imgs_footer).setFooterMode(PickFooter.Companion.MODE_FIXED_SHOW)
        }
        // This runs after the branch above, so for mode 9 the preview footer replaces the
        // fixed-show footer set there.
        if (pickMode == 9 || pickMode == 3) {
            findViewById<PickFooter>(R.id.imgs_footer).setFooterMode(PickFooter.Companion.MODE_PREVIEW)
        }
        findViewById<PickFooter>(R.id.imgs_footer).setActionCallback(ActionListener())

        viewModel.init(this, object : ScanCallback {
            override fun onRequestLayout(): Int {
                return 0
            }

            override fun onLoadFinish(viewBinding: ViewBinding, vararg view: View) {
                viewBinding as ActivityImgsBinding
                findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .setAdapter(PhotoPickAdapter(viewBinding.root.context,
                                searchText,
                                pickMode,
                                viewModel).setActionCallback(RequestPhotoCallback()))
                findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(object : OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // In mode 6 the selection comes from the adapter's preview, whatever page
                        // is shown.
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
                // finishes. The !! below throws if get(0) gives null, for example when there are
                // no photos.
                selectedPhoto = (findViewById<ViewPager2>(R.id.imgs_viewpager)
                        .getAdapter() as PhotoPickAdapter).get(0)
                findViewById<Toolbar>(R.id.imgs_toolbar).title = selectedPhoto!!.photoName
            }

        })
        viewModel.observeImages(this, ImgsObserver(this))
        viewModel.requestImages(searchText)
        viewModel.getInsertAction().observe(this,InsertObserver(this))
    }

    private fun checkPermission() {
        // Compression and upload only run from the permission callback.
        PermissionUtils.checkPermission(this) {
            // Only the recognition modes compress and upload the first image
            if (pickMode == 3 || pickMode == 7 || pickMode == 8) {
                // The dialog is created once and reused by later actions.
                if (progressDialog == null) {
                    progressDialog = LoadingDialog(this)
                }
                progressDialog!!.show(supportFragmentManager)
                val uploader = CompressRepository.get(this)
                // Only the first image of the selected photo is compressed, at quality 100.
                uploader.compress(selectedPhoto!!.images[0])
                uploader.setQuality(100)
                uploader.setCallback(object : TripleCallback {
                    override fun onStart() {}
                    override fun onCompressed(file: File) {
                        InstallAppRepository.Companion.upload(this@PhotoPickActivity,
                                null,
                                object : InstallAppRepository.InstallCallback {
                                    override fun onUploadReady(url: String?) {
                                        try {
                                            val bitmap = FileRepository.read(selectedPhoto!!.images[0])
                                            // NO_WRAP keeps the Base64 text on one line, so it
                                            // fits as a single request value.
                                            val encoded = String(Base64.encode(bitmap, Base64.NO_WRAP))
                                            val param = HashMap<String, String>()
                                            param["image"] = encoded
                                            // A null or empty URL sends no request.
                                            if (!url.isNullOrEmpty()) {
                                                // Mode 3 calls idCardResult, mode 7 calls
                                                // uploadWithToken and mode 8 calls queryWithToken.
                                                when (pickMode) {
                                                    3 -> (viewModel as ScanViewModel).idCardResult(url, param)
                                                    7 -> (viewModel as ScanViewModel).uploadWithToken(url, param)
                                                    8 -> (viewModel as ScanViewModel).queryWithToken(url, param)
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            // On this path the dialog is closed only when an
                                            // exception is caught.
                                            progressDialog?.dismiss()
                                        }
                                    }
                                })
                    }

                    override fun onError(e: Throwable) {}
                })
                uploader.start()
            }
        }
    }

    /**
     * Exporting is named by the current time. The file is shared only when the export returns a
     * non-empty path.
     */
    inner class SettingsActionListener {
        inner class ConfirmAction : Function0<Unit> {
            override fun invoke() {
                if (selectedPhoto != null) {
                    val exportPath = ExportDialog(
                            this@PhotoPickActivity, System.currentTimeMillis(), selectedPhoto!!.name
                    )
                    exportPath.setCallback(object : ExportDialog.ExportCallback {
                        override fun onExported(filePath: String) {
                            if (filePath.isNotEmpty()) {
                                Toast.makeText(this@PhotoPickActivity.application, "导出成功!", Toast.LENGTH_SHORT)
                                        .show()
                                ShareUtils.share(this@PhotoPickActivity,
                                        File(filePath))
                            }
                        }
                    })
                    exportPath.show()
                }
            }
        }
    }

    inner class ActionListener : PickFooter.ActionCallback {
        override fun onAction(action: Int) {
            when (action) {
                0 -> resetSelection()
                1 -> {
                    if (selectedPhoto != null) {
                        if (progressDialog == null) {
                            progressDialog = LoadingDialog(this@PhotoPickActivity)
                        }
                        progressDialog!!.show(supportFragmentManager)
                        // When picking is finished the result is returned at once. The dialog
                        // shown just above is dismissed again straight away.
                        if (isFinishedPicking) {
                            progressDialog?.dismiss()
                            // This sets the flag to true; onCreate resets it to false.
                            PrefsUtils.put("isrefresh", true)
                            val data = Intent()
                            // The picked list takes priority over the single selected photo.
                            if (pickedPhotos != null) {
                                data.putExtra("photos", pickedPhotos)
                            }
                            else {
                                data.putExtra("photos", selectedPhoto)
                            }
                            setResult(1009, data)
                            finish()
                        }
                        else {
                            // After the loop photoIndex equals the image count, for example 3 for
                            // three images. It stays 0 when there are no images.
                            photoIndex = 0
                            val insert = ExtendedCallback()
                            val time = System.currentTimeMillis()
                            insert.setFlag(false)
                            insert.setPhoto(selectedPhoto!!.photoName)
                            insert.setTime(time)
                            insert.setCount(0)
                            insert.setType(pickMode)
                            // A null photoText is stored as an empty string.
                            insert.setText(photoText ?: "")
                            val images = ArrayList<String>()
                            for (i in selectedPhoto!!.images.indices) {
                                images.add(selectedPhoto!!.images[i])
                                photoIndex = i + 1
                            }
                            // Image paths are stored as a JSON array
                            insert.images = Gson().toJson(images)
                            // Elapsed time is observed only after the save is requested.
                            viewModel.save(insert, "save_insert")
                            (viewModel as ScanViewModel).getElapsedTime().observe(this@PhotoPickActivity, ResultObserver(this))
                        }
                    }
                }
                3 -> {
                    // Action 3 goes back one page and actions 7 and 8 go forward one. ViewPager2
                    // clamps the index to the adapter's range.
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
     * The adapter's photo request goes through the permission check before any compression or
     * upload.
     */
    inner class RequestPhotoCallback : PhotoPickAdapter.ActivityCallback {
        override fun onRequestPhoto() {
            checkPermission()
        }
    }
}
