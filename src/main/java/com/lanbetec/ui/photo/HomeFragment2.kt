/*
 * Home screen fragment that overrides its base fragment's hooks. It wires the home tiles to
 * screens, fills two container views through ContainerViewLoader, and watches the view model's
 * config live data to offer an update dialog. A photo returned from another screen is forwarded to
 * PhotoPickActivity. The "isFirst" flag in KeyValueStore is set true when a content list opens and
 * false when a photo result comes back.
 */
package com.lanbetec.ui.photo

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import androidx.lifecycle.Observer
import com.bc.scan.shuwan.R
import com.google.gson.Gson
import com.data.model.AppConfigResult
import com.data.model.VersionInfo
import com.app.ui.base.BaseVmFragment
import com.obvedex.uiskks.photopick.ContentListActivity
import com.app.ui.info.InfoActivity
import com.ixvivio.viewmodel.HomeViewModel
import com.data.model.Photo
import com.obvedex.uiskks.photopick.PhotoPickActivity
import common.dialog.core.UpdateDialog
import common.loader.core.ContainerViewLoader
import common.util.core.AppInfo
import common.util.core.FlagCallback
import common.util.helper.ClickBinding
import common.util.helper.KeyValueStore
import kotlinx.android.synthetic.main.fragment_home2.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment2 : BaseVmFragment<HomeViewModel>() {

    private val handler: Handler = Handler()
    private var delayedTask: Runnable? = null
    /**
     * Kept as a field so the shown dialog stays referenced by the fragment after the observer
     * callback returns.
     */
    private var updateDialog: UpdateDialog? = null

    override fun getLayoutId() = R.layout.fragment_home2

    override fun createViewModel(): HomeViewModel {
        return getViewModel(HomeViewModel::class, null, null)
    }


    /**
     * Tiles map to content types as follows: home0→0, home1→1, home3→2, home4→3, home5→4, home7→5,
     * while home2 opens InfoActivity instead. For example, tapping ll_app_home4 starts
     * ContentListActivity with contentType 3.
     */
    override fun setupHomeTiles() {
        ContainerViewLoader.loadInto(requireActivity(), ll_app_top)
        ClickBinding.bindClick(ll_app_home0, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(0)
            }
        })
        ClickBinding.bindClick(ll_app_home1, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(1)
            }
        })
        ClickBinding.bindClick(ll_app_home2, object : ClickBinding.OnClick {
            override fun onClick() {
                startActivity(Intent(requireActivity(), InfoActivity::class.java))
            }
        })
        ClickBinding.bindClick(ll_app_home3, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(2)
            }
        })
        ClickBinding.bindClick(ll_app_home4, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(3)
            }
        })
        ClickBinding.bindClick(ll_app_home5, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(4)
            }
        })
        ClickBinding.bindClick(ll_app_home7, object : ClickBinding.OnClick {
            override fun onClick() {
                openContentList(5)
            }
        })
    }

    private fun openContentList(contentType: Int) {
        // Written before the list opens; onActivityResult later stores false once a photo result
        // arrives.
        KeyValueStore.put("isFirst", true)
        val intent = Intent(requireContext(), ContentListActivity::class.java)
        intent.putExtra("contentType", contentType)
        startActivity(intent)
    }

    override fun setupBanner() {
        // The cast requires the fragment to be attached to an Activity context; otherwise it
        // throws.
        ContainerViewLoader.loadInto(
            context as Activity,
            fl_container,
            1
        )
    }

    override fun observeVersionUpdate() {
        viewModel.configLiveData.observe(this, object : Observer<AppConfigResult?> {
            override fun onChanged(result: AppConfigResult?) {
                // A null emission throws here because of the !! operator. Only status 1 makes
                // configValue get parsed as VersionInfo JSON, and any other status leaves
                // versionInfo null.
                val versionInfo = if (result!!.status != 1) null
                    else Gson().fromJson(result.configValue, VersionInfo::class.java)
                if (result.status == 1 && versionInfo != null && versionInfo.versionId != null) {
                    // The dialog is built only when FlagCallback.isNewer returns true for the
                    // installed version and the reported versionId.
                    if (FlagCallback.isNewer(
                            AppInfo.currentVersion(),
                            versionInfo.versionId!!
                        )
                    ) {
                        // Each qualifying emission builds a new dialog and replaces the stored
                        // reference.
                        updateDialog = UpdateDialog(
                            requireActivity(), versionInfo.versionId,
                            versionInfo.versionBody, versionInfo.downloadUrl, versionInfo.mustUpdate
                        )
                        updateDialog?.show()
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a result with request 700 but another result code is ignored.
        if (requestCode == 700 && resultCode ==701) {//照片返回
            KeyValueStore.put("isFirst", false)
            if (data != null) {
                // The "photos" extra must hold a Photo, because a missing value or another type
                // makes this cast throw.
                val photo:Photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                startActivity(Intent(requireActivity(), PhotoPickActivity::class.java).putExtra("photos", photo))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(delayedTask)
        // Passing null clears every pending callback and message on this handler, so none runs
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
