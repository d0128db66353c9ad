/*
 * Builds one list of image paths, the app's own folder first and the device gallery after, and
 * shows it in a three-column grid. Each PhotoItem's isChoose flag tracks whether it is picked. The
 * chosen list is recomputed from the whole list after every tap, and finishing wraps it in a Photo
 * returned to the caller.
 */
package com.obvedex.uiskks.photopick

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.album.bean.PhotoItem
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.Photo
import core.storage.common.files.FileHelper
import core.widget.common.Toaster

/** The album: the app's pictures and the device's images; at most isSelectorqNumber are picked and returned (701). */
class ContentPickerActivity : AppCompatActivity() {

    private var max = 1
    private val items = mutableListOf<PhotoItem>()

    private val adapter = object : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_choose, items) {
        override fun convert(holder: BaseViewHolder, item: PhotoItem) {
            val image = holder.getView<ImageView>(R.id.iv_good)
            // Picks show through the view's selected state rather than a separate mark.
            image.isSelected = item.isChoose
            Glide.with(image).load(item.path).into(image)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_picker)
        max = intent.getIntExtra("isSelectorqNumber", 1)
        items.addAll(images().map { PhotoItem().apply { path = it } })
        val list = findViewById<RecyclerView>(R.id.ry_album)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = items[position]
            // A new pick is refused at the limit, but unpicking always works. With max 3 and three
            // chosen, a fourth tap shows the toast and tapping a chosen one clears it.
            if (!item.isChoose && chosen().size >= max) Toaster.show("最多选择${max}张") else item.isChoose = !item.isChoose
            adapter.notifyItemChanged(position)
            showCount()
        }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { finishPicking() }
        showCount()
    }

    /**
     * Keeps grid order, not tap order, and drops items with a null path.
     */
    private fun chosen() = items.filter { it.isChoose }.mapNotNull { it.path }

    private fun showCount() {
        findViewById<TextView>(R.id.tv_title).text = "已选 ${chosen().size}/$max"
    }

    private fun finishPicking() {
        val paths = ArrayList(chosen())
        // With nothing chosen the screen stays open and only a toast shows.
        if (paths.isEmpty()) return Toaster.show("请选择图片")
        val photo = Photo(paths, intent.getIntExtra("contentType", 0), "相册${System.currentTimeMillis()}",
            intent.getStringExtra("cardType") ?: "", 0, System.currentTimeMillis())
        setResult(701, Intent().putExtra("photos", photo))
        finish()
    }

    private fun images(): List<String> {
        // Lists the parent folder of the path FileHelper gives for ".", keeping jpg, jpeg and png
        // in any letter case, newest first; no folder gives an empty list.
        val own = FileHelper.createFile(this, ".").parentFile?.listFiles { f -> f.extension.lowercase() in listOf("jpg", "jpeg", "png") }
            ?.sortedByDescending { it.lastModified() }?.map { it.absolutePath }.orEmpty()
        val device = mutableListOf<String>()
        @Suppress("DEPRECATION")
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { while (it.moveToNext()) it.getString(0)?.let(device::add) }
        // The lists are joined in this order, so the app's own images always lead the grid.
        return own + device
    }
}
