/*
 * Shows the pages of one saved record, or of a child or grandchild entry nested in its JSON
 * children, in a pager and a three-column grid, and deletes chosen pages. onCreate decodes the
 * record, walks level, childIndex and grandchildIndex down to the entry and turns it into photo.
 * refreshPhotos then builds photoItems index for index from photo.imagePaths. PhotoDeleteCallback
 * either removes the whole entry or strips the chosen paths from the entry's images JSON. It then
 * rewrites each enclosing children string from the inside out and saves item through the view
 * model.
 */
package com.lanbetec.ui.photo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.db.bean.PhotoDaoBean
import app.util.helper.PhotoActionRunner.runAction
import com.album.bean.PhotoItem
import com.bc.scan.shuwan.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.Photo
import com.data.model.toPhoto
import com.ixvivio.viewmodel.ScanViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import base.widget.util.Callbacks.ItemCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PhotoChooseActivity : AppCompatActivity() {
    /**
     * Deletes the photo's selected images from the item at the current nesting level and saves the
     * result. Depth is set by level, with childIndex and grandchildIndex indexing child and grandchild lists.
     */
    class PhotoDeleteCallback(val activity: PhotoChooseActivity) : ItemCallback {
        /**
         * When all pages are chosen, the entry itself goes; otherwise only the chosen paths go,
         * and each outcome observes resultText with its own observer after the save or delete is
         * asked for.
         */
        override fun onDelete() {
            runAction(activity) {
                if (activity.photo != null) {
                    // With no pages, both counts are 0, so this whole-entry branch runs.
                    if (activity.selectedCount == activity.photoItems.size) {

                        // At the top level the record is deleted only when its id matches the
                        // photo built from it; if it does not match, nothing is done at level 0.
                        if (activity.level==0&&activity.item.id == activity.photo!!.id) {
                            activity.viewModel.deleteFile(activity.item, "delete_all")
                            activity.viewModel.resultText.observe(activity, FinishOnDeleteAllObserver(this))
                            // Leaves the lambda so the level checks below are not run.
                            return@runAction
                        }
                        if (activity.level == 1) {
                            // The size check keeps removeAt from throwing when childIndex is past the end.
                            if (activity.childDatas.size > activity.childIndex) {
                                // Dropping the child from the list and re-encoding the list into
                                // item.children removes it from the saved record.
                                activity.childDatas.removeAt(activity.childIndex)
                                activity.item.children = Gson().toJson(activity.childDatas)
                                activity.viewModel.updateFile(activity.item, "delete_iamge")
                                activity.viewModel.resultText.observe(activity, FinishOnDeleteObserver(this))

                        }

                        }
                        else if(activity.level==2) {
                            // Same bounds guard as the child case, applied to the grandchild list.
                            if (activity.grandchildDatas.size > activity.grandchildIndex) {
                                val gson = Gson()
                                activity.grandchildDatas.removeAt(activity.grandchildIndex)
                                // grandchildDatas was decoded from this same child in onCreate, so
                                // a non-empty list means childIndex is in range.
                                val child = activity.childDatas[activity.childIndex]
                                // The inner list is encoded first, so the child's new children
                                // string is part of the outer JSON written into item.children.
                                child.children = gson.toJson(activity.grandchildDatas)
                                activity.item.children = gson.toJson(activity.childDatas)
                                activity.viewModel.updateFile(activity.item, "delete_iamge")
                                activity.viewModel.resultText.observe(activity, FinishOnDeleteItemObserver(this))

                            }
                        }
                    } else {
                        // When fewer than all pages are chosen, the chosen paths leave the entry's
                        // images JSON and photo.imagePaths, the entry is encoded back, and item is
                        // saved at every level.
                        if (activity.level == 0) {
                            if (!activity.item.images.isNullOrEmpty()) {
                                // The anonymous TypeToken keeps the MutableList<String?> element
                                // type for Gson.
                                val stringListType  : Type?=object : TypeToken<MutableList<String?>?>() {}.getType()
                                val gson = Gson()
                                val list = gson.fromJson<MutableList<String?>>(activity.item.images, stringListType)
                                // iterate backwards so removals don't shift the indices still to visit
                                for (n in activity.photo!!.imagePaths!!.size - 1 downTo 0) {
                                    // photoItems[n] matches imagePaths[n] because refreshPhotos
                                    // built photoItems from that list in the same order.
                                    if (activity.photoItems[n].isChoose) {
                                        for (j in list.size - 1 downTo 0) {
                                            // Example: with images [a, b, c] and b chosen at n =
                                            // 1, list becomes [a, c] and imagePaths loses index 1.
                                            if (activity.photoItems[n].path!! == list[j]) {
                                                list.removeAt(j)
                                                activity.photo!!.imagePaths!!.removeAt(n)
                                            }
                                        }
                                    }
                                }
                                // This replaces the record's images string in memory only; the
                                // save comes after the level branches.
                                activity.item.images = gson.toJson(list)
                            }

                        }
                        else if(activity.level==1){
                            // When childIndex is out of range or the child has no images, nothing
                            // is edited, yet item is still saved below.
                            if (activity.childDatas.size > activity.childIndex) {
                                if (!activity.childDatas[activity.childIndex].images.isNullOrEmpty()) {
                                    val stringListType : Type?= object : TypeToken<MutableList<String?>?>() {}.getType()
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String?>>(
                                        activity.childDatas[activity.childIndex].images,
                                        stringListType
                                    )
                                    // Same backward removal as level 0, run against the child's
                                    // own images.
                                    for (n in activity.photo!!.imagePaths!!.size - 1 downTo 0) {
                                        if (activity.photoItems[n].isChoose) {
                                            for (j in list.size - 1 downTo 0) {
                                                if (activity.photoItems[n].path!! == list[j]) {
                                                    list.removeAt(j)
                                                    activity.photo!!.imagePaths!!.removeAt(n)
                                                }
                                            }
                                        }
                                    }
                                    activity.childDatas[activity.childIndex].images=gson.toJson(list)
                                    // The child list is re-encoded so item.children carries the
                                    // child's new images.
                                    activity.item.children=gson.toJson(activity.childDatas)
                                }
                            }
                        }else if(activity.level==2){
                            // The edited images go into the grandchild, then up through the
                            // child's children and item.children, innermost first.
                            if (activity.grandchildDatas.size > activity.grandchildIndex) {
                                if (!activity.grandchildDatas[activity.grandchildIndex].images.isNullOrEmpty()) {
                                    val stringListType  : Type?=object : TypeToken<MutableList<String?>?>() {}.getType()
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String?>>(
                                        activity.grandchildDatas[activity.grandchildIndex].images,
                                        stringListType
                                    )
                                    for (n in activity.photo!!.imagePaths!!.size - 1 downTo 0) {
                                        if (activity.photoItems[n].isChoose) {
                                            for (j in list.size - 1 downTo 0) {
                                                if (activity.photoItems[n].path!! == list[j]) {
                                                    list.removeAt(j)
                                                    activity.photo!!.imagePaths!!.removeAt(n)
                                                }
                                            }
                                        }
                                    }
                                    activity.grandchildDatas[activity.grandchildIndex].images=gson.toJson(list)
                                    activity.childDatas[activity.childIndex].children=gson.toJson(activity.grandchildDatas)
                                    activity.item.children=gson.toJson(activity.childDatas)
                                }
                            }
                        }


                        // Runs for every level, including when a guard above skipped the edit.
                        activity.viewModel.updateFile(activity.item, "delete_iamge")
                        activity.viewModel.resultText.observe(activity, DeleteRefreshObserver(this))
                    }
                }
            }

        }
    }

    /**
     * Koin supplies the ScanViewModel on first use; both delete paths call it and observe its
     * resultText.
     */
    val viewModel by lazy { getViewModel(ScanViewModel::class, null, null) }
    /** The saved record; level, childIndex and grandchildIndex lead to the entry whose pages are shown. */
    lateinit var item: PhotoDaoBean
    /**
     * 0 shows item itself, 1 its child at childIndex, and 2 that child's grandchild at
     * grandchildIndex.
     */
    var level = 0
    var childIndex = 0
    var grandchildIndex = 0
    /**
     * Decoded from item.children; the delete code edits it and encodes it back.
     */
    var childDatas: MutableList<PhotoDaoBean> = mutableListOf()
    /**
     * Filled only at level 2, from the children of childDatas[childIndex].
     */
    var grandchildDatas: MutableList<PhotoDaoBean> = mutableListOf()
    /**
     * Built from the shown entry; null when an index from the intent is out of range.
     */
    var photo: Photo? = null
    /**
     * One entry per path in photo.imagePaths, in the same order, each holding that page's chosen
     * flag.
     */
    var photoItems: MutableList<PhotoItem> = ArrayList()
    /**
     * Reset to 0 by refreshPhotos and compared with photoItems.size to choose the whole-entry
     * delete.
     */
    var selectedCount = 0
    val photoAdapter = PhotoItemAdapter()
    /**
     * Each path is loaded by Glide into the item view, which must be an ImageView or the cast
     * throws.
     */
    private val pageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_page) {
        override fun convert(holder: BaseViewHolder, item: String) {
            Glide.with(holder.itemView).load(item).into(holder.itemView as android.widget.ImageView)
        }
    }

    class PhotoItemAdapter : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_choose) {
        override fun convert(holder: BaseViewHolder, item: PhotoItem) {
            val image = holder.getView<android.widget.ImageView>(R.id.iv_good)
            // isSelected on the image mirrors the item's chosen flag, so the layout can style
            // chosen cells.
            image.isSelected = item.isChoose
            Glide.with(image).load(item.path).into(image)
        }

        /**
         * Flips one item's flag and redraws only that cell; the activity's selectedCount is not
         * changed here.
         */
        fun toggleSelection(position: Int) {
            data[position].isChoose = !data[position].isChoose
            notifyItemChanged(position)
        }

        /**
         * Sets every flag and redraws the whole grid; selectedCount is not changed here either.
         */
        fun setSelectAll(chosen: Boolean) {
            data.forEach { it.isChoose = chosen }
            notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_choose)
        // The cast throws if the extra is missing or is not a PhotoDaoBean.
        item = intent.getSerializableExtra("item") as PhotoDaoBean
        level = intent.getIntExtra("level", 0)
        // The intent keys cp and ctp carry the child and grandchild indices, both defaulting to 0.
        childIndex = intent.getIntExtra("cp", 0)
        grandchildIndex = intent.getIntExtra("ctp", 0)
        childDatas = records(item.children)
        // getOrNull keeps an out-of-range childIndex from throwing; grandchildDatas then stays
        // empty.
        if (level == 2) grandchildDatas = records(childDatas.getOrNull(childIndex)?.children)
        // An out-of-range index gives a null entry, so photo is null and the screen shows no
        // pages.
        val entry = when (level) {
            1 -> childDatas.getOrNull(childIndex)
            2 -> grandchildDatas.getOrNull(grandchildIndex)
            else -> item
        }
        photo = entry?.toPhoto()
        findViewById<TextView>(R.id.tv_title).text = entry?.name
        findViewById<ViewPager2>(R.id.vp_photo).adapter = pageAdapter
        findViewById<RecyclerView>(R.id.ry_photo_choose).layoutManager = GridLayoutManager(this, 3)
        findViewById<View>(R.id.tv_right).setOnClickListener(BatchModeClickListener(this))
        // A new delete callback is made per click and reads the activity's state at that moment.
        findViewById<View>(R.id.tv_delete).setOnClickListener { PhotoDeleteCallback(this).onDelete() }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_left).setOnClickListener { finish() }
        refreshPhotos()
    }

    /**
     * A null string, or JSON that decodes to null, gives an empty mutable list.
     */
    private fun records(json: String?): MutableList<PhotoDaoBean> =
        json?.let { Gson().fromJson<MutableList<PhotoDaoBean>>(it, ChildListTypeTokenAlt().type) } ?: mutableListOf()

    /** Shows the photo's pages again; in batch mode they are all unchosen. */
    fun refreshPhotos() {
        // With no photo, the pages are an empty list.
        val pages = photo?.imagePaths ?: ArrayList()
        pageAdapter.setList(pages)
        // New PhotoItem objects clear every chosen flag. Their order matches pages index for
        // index, which the delete loops rely on.
        photoItems = pages.map { PhotoItem().apply { path = it } }.toMutableList()
        selectedCount = 0
        photoAdapter.setNewInstance(photoItems)
        // The count title is set only while the grid is visible; otherwise the entry name stays.
        if (findViewById<RecyclerView>(R.id.ry_photo_choose).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_title).text = "已选择0项"
        }
    }
}
