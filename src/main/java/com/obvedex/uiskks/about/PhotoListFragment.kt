/*
 * Shows saved photo records in a list that can be opened like folders two levels deep, with each
 * level's items parsed by Gson from the parent record's children JSON. HistoryViewModel.files
 * delivers the top-level records. The fragment keeps the depth in actionType and the open folder's
 * indexes in selectedPosition and childIndex, and show puts the matching list into currentDatas
 * and the adapter. Rename and delete change the shown level in memory, write it back as JSON into
 * each parent up to the top-level record, and save only that record through the view model.
 */
package com.obvedex.uiskks.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.db.bean.PhotoDaoBean
import app.ui.permission.WatermarkInputDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvivio.viewmodel.HistoryViewModel
import com.lanbetec.ui.photo.ChildListTypeToken
import com.lanbetec.ui.photo.PhotoChooseActivity
import com.solmevio.ui.about.ItemChildClickListener
import com.ui.widget.FoldProgressDialog
import com.widget.dialog.FoldActionDialog
import common.util.helper.KeyValueStore
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.media.preview.FilePreviewer
import app.ui.permission.ConfirmDialog
import app.util.helper.PhotoActionRunner
import com.bc.scan.shuwan.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PhotoListFragment : Fragment(R.layout.fragment_photo_list) {

    /**
     * Resolved through Koin on first access, which is inside onViewCreated.
     */
    val viewModel by lazy { getViewModel(HistoryViewModel::class, null, null) }
    val adapter = FileAdapter()
    /** The saved records; currentDatas is the list shown: datas, or the children of the open folder. */
    var datas: MutableList<PhotoDaoBean>? = null
    var currentDatas: MutableList<PhotoDaoBean>? = null
    /**
     * Level-1 list parsed from datas[selectedPosition].children; while actionType is 1 it is the
     * same list object as currentDatas.
     */
    var childDatas: MutableList<PhotoDaoBean> = mutableListOf()
    /**
     * Level-2 list parsed from childDatas[childIndex].children; while actionType is 2 it is the
     * same list object as currentDatas.
     */
    var grandchildDatas: MutableList<PhotoDaoBean> = mutableListOf()
    /** 0 at the top, 1 inside the folder datas[selectedPosition], 2 inside its child childDatas[childIndex]. */
    var actionType = 0
    /**
     * Index in datas of the folder opened from the top level.
     */
    var selectedPosition = 0
    /**
     * Index in childDatas of the folder opened from level 1.
     */
    var childIndex = 0
    /**
     * Built on the first delete and reused afterwards; its callback is replaced on every delete.
     */
    var deleteDialog: ConfirmDialog? = null
    var confirmDialog: ConfirmDialog? = null
    var foldDialog: FoldActionDialog? = null
    /**
     * Dismissed by the delete status observer if it was set.
     */
    var foldProgressDialog: FoldProgressDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.ry_files).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.ry_files).adapter = adapter
        // Taps on these two views inside a row go to ItemChildClickListener rather than to open.
        adapter.addChildClickViewIds(R.id.iv_more_fold, R.id.flo_select)
        adapter.setOnItemChildClickListener(ItemChildClickListener(this))
        adapter.setOnItemClickListener { _, _, position -> open(position) }
        view.findViewById<View>(R.id.tv_upload).setOnClickListener(UploadClickListener())
        view.findViewById<View>(R.id.tv_delete).setOnClickListener(DeleteClickListener())
        view.findViewById<View>(R.id.tv_rename).setOnClickListener {
            // Only the first selected item is renamed; if none is selected, indexOfFirst gives -1
            // and nothing happens.
            currentDatas?.indexOfFirst { it.isSelected }?.takeIf { it >= 0 }?.let { renameFold(it, "renmae_fold") }
        }
        view.findViewById<View>(R.id.tv_fold_title).setOnClickListener { leaveFolder() }
        viewModel.files.observe(viewLifecycleOwner) { list ->
            datas = list.toMutableList()
            // Inside a folder its lists come from the reloaded record, so later writes start from what was saved.
            if (actionType > 0) childDatas = Gson().fromJson(datas!![selectedPosition].children, ChildListTypeToken().type)
            // Both reparses depend on selectedPosition and childIndex still pointing at the same
            // records after the reload.
            if (actionType == 2) grandchildDatas = Gson().fromJson(childDatas[childIndex].children, ChildListTypeToken().type)
            // The list shown matches the current depth, so the user stays inside the open folder
            // after a reload.
            show(if (actionType == 0) datas!! else if (actionType == 1) childDatas else grandchildDatas)
        }
        reload()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set back to false right away, so one flag causes only one reload.
        if (KeyValueStore.get("isrefresh") == "true") {
            KeyValueStore.put("isrefresh", false)
            reload()
        }
    }

    /**
     * The result comes back through the files observer registered in onViewCreated.
     */
    fun reload() = viewModel.load()

    private fun show(list: MutableList<PhotoDaoBean>) {
        currentDatas = list
        adapter.setNewInstance(list)
    }

    /** A folder opens inside the list; a file opens in the page chooser. */
    private fun open(position: Int) {
        val item = currentDatas!![position]
        // A null or empty children list marks the item as a file rather than a folder.
        val children: MutableList<PhotoDaoBean>? = Gson().fromJson(item.children, ChildListTypeToken().type)
        // Depth is capped at 2, so at level 2 even an item that has children goes to the chooser.
        if (!children.isNullOrEmpty() && actionType < 2) {
            if (actionType == 0) {
                selectedPosition = position
                childDatas = children
            } else {
                childIndex = position
                grandchildDatas = children
            }
            // Raised only after the indexes are stored, because the observer and rename read them
            // by depth.
            actionType++
            show(children)
            return
        }
        // Example: at depth 2 with selectedPosition 4 and childIndex 1, tapping row 3 sends
        // datas[4], level 2, cp 1 and ctp 3.
        startActivity(Intent(requireContext(), PhotoChooseActivity::class.java)
            .putExtra("item", if (actionType == 0) item else datas!![selectedPosition])
            .putExtra("level", actionType)
            .putExtra("cp", if (actionType == 1) position else childIndex)
            .putExtra("ctp", position))
    }

    /**
     * Does nothing at the top; from depth 2 it returns to childDatas, and from depth 1 to datas.
     */
    private fun leaveFolder() {
        if (actionType == 0) return
        actionType--
        show(if (actionType == 0) datas!! else childDatas)
    }

    /**
     * Puts the header back in its non-editing state: rename and the top bar are shown, and the
     * file bar is hidden.
     */
    fun resetSelectionView() {
        requireView().findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
    }

    fun clearPending() {
        // The dialog is dismissed even if the fragment's state has already been saved.
        foldDialog?.dismissAllowingStateLoss()
    }

    /** Asks for a new name for the item at [position] and saves it (in its top-level record). */
    fun renameFold(position: Int, keyEvent: String) {
        val dialog = WatermarkInputDialog(requireActivity(), "重命名", "请输入新名称")
        dialog.setInputListener(object : WatermarkInputDialog.OnContentInputListener {
            override fun onContentInput(content: String) {
                // An empty entry is ignored, and nothing is saved.
                if (content.isEmpty()) return
                currentDatas!![position].name = content
                // The deepest list is serialized first, so the top-level record's JSON already
                // holds the renamed grandchild when it is built on the next line.
                if (actionType == 2) childDatas[childIndex].children = Gson().toJson(grandchildDatas)
                if (actionType > 0) datas!![selectedPosition].children = Gson().toJson(childDatas)
                // Only top-level records are stored, so a nested rename is saved by updating its
                // ancestor.
                viewModel.update(if (actionType == 0) currentDatas!![position] else datas!![selectedPosition], keyEvent)
                adapter.notifyDataSetChanged()
            }
        })
        dialog.show()
    }

    /**
     * Rows show each record's name and its selection mark; selection state lives on the records
     * themselves.
     */
    class FileAdapter : BaseQuickAdapter<PhotoDaoBean, BaseViewHolder>(R.layout.item_file) {

        /** Leaving edit mode clears the selection. */
        fun setEditable(editable: Boolean) {
            if (!editable) data.forEach { it.isSelected = false }
            notifyDataSetChanged()
        }

        /**
         * Flips one record and redraws only that row.
         */
        fun toggle(position: Int) {
            data[position].isSelected = !data[position].isSelected
            notifyItemChanged(position)
        }

        override fun convert(holder: BaseViewHolder, item: PhotoDaoBean) {
            holder.setText(R.id.tv_name, item.name ?: "")
            // The selection view's selected state follows the record, so redrawn rows keep their
            // marks.
            holder.getView<View>(R.id.flo_select).isSelected = item.isSelected
        }
    }

    private inner class UploadClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The collecting, preview and UI reset run as the block given to
            // PhotoActionRunner.runAction.
            PhotoActionRunner.runAction(requireActivity()) {
                val photos: MutableList<File> = ArrayList()
                if (currentDatas != null && currentDatas!!.size > 0) {
                    for (i in currentDatas!!.indices) {
                        if ((currentDatas!![i] as PhotoDaoBean).isSelected) {
                            // Selected items with no images add nothing; the preview can receive
                            // an empty list.
                            if (!(currentDatas!![i] as PhotoDaoBean).images.isNullOrEmpty()) {
                                // The images field is JSON holding a list of file paths, added in
                                // order.
                                val list: MutableList<String> = Gson().fromJson((currentDatas!![i] as PhotoDaoBean).images, StringListTypeToken().getType())
                                for (j in list.indices) {
                                    photos.add(File(list[j]))
                                }
                            }
                        }
                    }
                }
                FilePreviewer.showPreview(requireActivity(), photos)

                // After the preview is requested, edit mode ends: the file and bottom action bars
                // hide and all selections clear.
                requireView().findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.ly_top_file).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).setVisibility(View.GONE)
                adapter.setEditable(false)
            }


        }
    }

    /**
     * Gson needs this subclass to keep the list's generic type at runtime, because of type
     * erasure.
     */
    private class StringListTypeToken : TypeToken<MutableList<String?>?>()

    private inner class DeleteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            PhotoActionRunner.runAction(requireActivity()) { actuallyDelete() }
        }
    }

    private fun actuallyDelete() {
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog(requireActivity(), "温馨提示", "确定删除该文件吗？", true)
        }
        // Selected items marked isDisabled are skipped when the user confirms.
        deleteDialog!!.setCallback(object : ConfirmDialog.Callback {
                override fun onConfirm() {
                    if (currentDatas != null && currentDatas!!.size > 0) {
                        // Walk backwards so removals do not shift the indices still to be visited
                        for (j in currentDatas!!.indices.reversed()) {
                            if ((currentDatas!![j] as PhotoDaoBean).isSelected && !(currentDatas!![j] as PhotoDaoBean).isDisabled) {
                                // Example: in a list of 5 with rows 4 and 2 selected, j is 4,
                                // which equals size minus 1, so the header is reset; row 2 then
                                // does not match.
                                if (j == currentDatas!!.size - 1) {
                                    resetSelectionView()
                                }

                                // Index j comes from currentDatas but is applied to datas,
                                // childDatas or grandchildDatas, so the list being edited must hold
                                // the same items at the same positions.
                                if (actionType == 0) {
                                    // At the top level the record is deleted from storage and
                                    // removed from datas, which is also the shown list.
                                    viewModel.delete(datas!![j] as PhotoDaoBean, "complate_deleta_fifle")
                                    datas!!.remove(datas!![j])
                                } else if (actionType == 1) {
                                    val gson = Gson()
                                    // The parent item's children JSON is rebuilt from the shortened
                                    // list and saved with update, not delete.
                                    childDatas.remove(childDatas.get(j))
                                    ((datas!!.get(selectedPosition)) as PhotoDaoBean).children = gson.toJson(childDatas)
                                    viewModel.update(datas!!.get(selectedPosition) as PhotoDaoBean, "complate_udapte_fifle")
                                } else if (actionType == 2) {
                                    val gson = Gson()
                                    // As with rename, both JSON levels are rebuilt so the
                                    // top-level record holds the shortened grandchild list.
                                    grandchildDatas.remove(grandchildDatas.get(j))
                                    ((childDatas.get(childIndex)) as PhotoDaoBean).children = gson.toJson(grandchildDatas)
                                    ((datas!!.get(selectedPosition)) as PhotoDaoBean).children = gson.toJson(childDatas)
                                    viewModel.update(datas!!.get(selectedPosition) as PhotoDaoBean, "complate_udapte_fifle")
                                }

                                // One status observer at a time, however many items are deleted.
                                viewModel.statusLiveData().removeObservers(this@PhotoListFragment)
                                // The observer reacts only to the delete and update completion
                                // keys, and then redraws the list and hides the edit, search and
                                // action bars.
                                viewModel.statusLiveData().observe(this@PhotoListFragment, object : Observer<String?> {
                                    override fun onChanged(data: String?) {
                                        if (data != null) {
                                            if (data.equals("complate_deleta_fifle") || data.equals("complate_udapte_fifle")) {
                                                adapter.notifyDataSetChanged()
                                                requireView().findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.VISIBLE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_top_file).setVisibility(View.GONE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_search).setVisibility(View.GONE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).setVisibility(View.GONE)

                                                // Dismissed only if a progress dialog was set
                                                // elsewhere.
                                                if (foldProgressDialog != null) {
                                                    foldProgressDialog!!.dismiss()
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            })

        deleteDialog!!.show()
        // The message and title are applied after show each time the reused dialog appears.
        deleteDialog!!.setMessage("确定删除该文件吗？")
        deleteDialog!!.setTitle("温馨提示")
    }
}
