/*
 * Builds the home screen: a top bar padded for the status bar, an underlined text link, a settings
 * icon and a grid of tiles that each open another screen. Every click handler passes its
 * navigation to PhotoActionRunner.runAction as a block, so that call decides whether the screen
 * actually starts. Most tiles share openContentType and differ only in the integer code they send.
 * onActivityResult handles one request/result pair, records a flag and forwards the returned Photo
 * to the picking screen.
 */
package com.lanbetec.ui.photo

import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bc.scan.shuwan.R
import com.obvedex.uiskks.anndnw.BaseFragment
import com.obvedex.uiskks.photopick.ContentListActivity
import com.obvedex.uiskks.about.AboutActivity
import com.app.ui.info.InfoActivity
import com.data.model.Photo
import com.obvedex.uiskks.photopick.PhotoPickActivity
import com.umeng.analytics.MobclickAgent
import app.util.helper.PhotoActionRunner
import common.ui.web.page.WebPageLauncher
import common.util.helper.ClickBinding
import common.util.helper.KeyValueStore
import common.util.helper.StatusBarCompat
import org.jetbrains.anko.startActivity

class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.ks_fragment_home

    override fun releaseResources() {

    }

    override fun initViews() {
        // The top bar gets extra top padding so its content sits below the status bar.
        StatusBarCompat.setTopPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))

        requireView().findViewById<AppCompatTextView>(R.id.tv_ba).apply {
            // The underline is added to the flags already on this paint, anti-aliasing among them.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG //下划线
        }
        // The underlined text opens a web page through WebPageLauncher, passing a title and the
        // mode value 1.
        ClickBinding.bindClick(requireView().findViewById<AppCompatTextView>(R.id.tv_ba), object : ClickBinding.OnClick {
            override fun onClick() {
                PhotoActionRunner.runAction(requireActivity()) {
                    WebPageLauncher.open(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案",
                        1
                    )
                }
            }
        })

        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.iv_mine), object : ClickBinding.OnClick {
            override fun onClick() {
                // The analytics event is sent outside the runAction block, so it is logged on
                // every tap, whatever runAction then does with the block.
                MobclickAgent.onEvent(requireActivity(), "cssmw_setting")
                PhotoActionRunner.runAction(requireActivity()) {
                    requireActivity().startActivity<AboutActivity>()
                }
            }
        })

        // These tiles send the codes 0, 9, 4, 8, 3 and 2 to openContentType; no code is shared by
        // two tiles.
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_home0), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(0)
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_home_clhgzsb), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(9)
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_home_sjfx), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(4)
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_home_dbsb), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(8)
            }
        })
        // This tile opens NoticeActivity directly instead of a content list.
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_gszh), object : ClickBinding.OnClick {
            override fun onClick() {
                PhotoActionRunner.runAction(requireActivity()) {
                    requireActivity().startActivity<NoticeActivity>()
                }
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_hjsb), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(3)
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_wztq), object : ClickBinding.OnClick {
            override fun onClick() {
                openContentType(2)
            }
        })
        ClickBinding.bindClick(requireView().findViewById<ImageView>(R.id.ll_fy), object : ClickBinding.OnClick {
            override fun onClick() {
                PhotoActionRunner.runAction(requireActivity()) {
                    startActivity(Intent(requireActivity(), InfoActivity::class.java))
                }
            }
        })
    }

    /**
     * The code is passed unchanged as the Int extra "contentType". The Intent is built inside the
     * block, so nothing is created or started unless runAction invokes it.
     */
    fun openContentType(type: Int) {
        PhotoActionRunner.runAction(requireActivity()) {
            val intent = Intent(requireContext(), ContentListActivity::class.java)
            intent.putExtra("contentType", type)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode 700 together with resultCode 701 is handled. Any other pair matches no
        // branch and is ignored.
        when {
            requestCode == 700 && resultCode == 701 -> {
                // The flag is cleared before the null check, so a 701 result with no data still
                // marks the first run as done.
                KeyValueStore.put("isFirst", false)
                if (data != null) {
                    // A 701 result that carries data must hold a Photo under "photos". If it does
                    // not, the !! assertion throws.
                    val photos = data.getParcelableExtra<Photo>("photos")!!
                    // The same Photo is forwarded under the same "photos" key.
                    startActivity(
                        Intent(
                            requireActivity(),
                            PhotoPickActivity::class.java
                        ).putExtra("photos", photos)
                    )
                }
            }
        }
    }
}
