/*
 * When the user confirms, saves the view pager's current page if a photo is loaded. It then opens
 * ContentListActivity for result with request code 600, passing the content type, the card type
 * and two flags set to 1.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.bc.scan.shuwan.R
import app.ui.permission.ConfirmDialog

class CardEditListener(private val owner: ReshootClickListener) : ConfirmDialog.Callback {

    override fun onConfirm() {
        // The page index is recorded only when a photo exists; otherwise currentPageIndex keeps
        // its earlier value.
        if (owner.activity.photo != null) {
            val vp: ViewPager2 = owner.activity.findViewById(R.id.imgs_viewpager)
            owner.activity.currentPageIndex = vp.currentItem
        }
        val intent = Intent(owner.activity, ContentListActivity::class.java)
        intent.putExtra("contentType", owner.activity.contentType)
            .putExtra("isagin", 1).putExtra("isSelectorqNumber", 1)
            .putExtra("cardType", owner.activity.cardType)
        owner.activity.startActivityForResult(intent, 600)
    }
}
