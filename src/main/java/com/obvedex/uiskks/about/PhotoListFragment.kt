package com.obvedex.uiskks.about

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.data.bean.FileItem
import app.media.preview.FilePreviewer
import app.ui.permission.ConfirmDialog
import app.util.runner.PhotoActionRunner
import com.bc.scan.shuwan.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PhotoListFragment : Fragment() {

    private inner class UploadClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            PhotoActionRunner.runAction(requireActivity()) {
                val photos: MutableList<File> = ArrayList()
                // An empty selection leaves photos empty and the preview still opens.
                if (currentDatas != null && currentDatas!!.size > 0) {
                    for (i in currentDatas!!.indices) {
                        if ((currentDatas!![i] as FileItem).isSelected) {
                            if (!(currentDatas!![i] as FileItem).images.isNullOrEmpty()) {
                                // images holds a JSON array of path strings. The TypeToken
                                // subclass keeps the element type that erasure would drop.
                                val list: MutableList<String> = Gson().fromJson((currentDatas!![i] as FileItem).images, StringListTypeToken().getType())
                                for (j in list.indices) {
                                    photos.add(File(list[j]))
                                }
                            }
                        }
                    }
                }
                FilePreviewer.showPreview(requireActivity(), photos)

                // Leaves edit mode once the preview is shown.
                requireView().findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.ly_top_file).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).setVisibility(View.GONE)
                adapter.setEditable(false)
            }


        }
    }

    private class StringListTypeToken : TypeToken<MutableList<String?>?>()

    private inner class DeleteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            PhotoActionRunner.runAction(requireActivity()) { actuallyDelete() }
        }
    }

    private fun actuallyDelete() {
        // One dialog is reused, so the callback is replaced on every call to act on the current
        // lists.
        if (deleteDialog == null) {
            deleteDialog = ConfirmDialog(requireActivity(), "温馨提示", "确定删除该文件吗？", true)
        }
        deleteDialog!!.setCallback(object : ConfirmDialog.Callback {
                override fun deleteSelectedItems() {
                    if (currentDatas != null && currentDatas!!.size > 0) {
                        // Walk backwards so removals do not shift the indices still to be visited
                        for (j in currentDatas!!.indices.reversed()) {
                            // Disabled items are kept even when selected.
                            if ((currentDatas!![j] as FileItem).isSelected && !(currentDatas!![j] as FileItem).isDisabled) {
                                if (j == currentDatas!!.size - 1) {
                                    resetSelectionView()
                                }

                                // Index j comes from currentDatas but is applied to datas,
                                // childDatas or childTwoDatas, so the list being edited must hold
                                // the same items at the same positions.
                                if (actionType == 0) {
                                    viewModel.delete(datas!![j] as FileItem, "complate_deleta_fifle")
                                    datas!!.remove(datas!![j])
                                } else if (actionType == 1) {
                                    val gson = Gson()
                                    // The parent item's images JSON is rebuilt from the shortened
                                    // list and saved with update, not delete.
                                    childDatas.remove(childDatas.get(j))
                                    ((datas!!.get(selectedPosition)) as FileItem).images = gson.toJson(childDatas)
                                    viewModel.update(datas!!.get(selectedPosition) as FileItem, "complate_udapte_fifle")
                                } else if (actionType == 2) {
                                    val gson = Gson()
                                    // The inner list is serialized into childDatas[childIndex]
                                    // first, so the parent's JSON written next already holds the
                                    // removal.
                                    childTwoDatas.remove(childTwoDatas.get(j))
                                    ((childDatas.get(childIndex)) as FileItem).images = gson.toJson(childTwoDatas)
                                    ((datas!!.get(selectedPosition)) as FileItem).images = gson.toJson(childDatas)
                                    viewModel.update(datas!!.get(selectedPosition) as FileItem, "complate_udapte_fifle")
                                }

                                viewModel.statusLiveData().observe(this@PhotoListFragment, object : Observer<String?> {
                                    override fun onChanged(data: String?) {
                                        if (data != null) {
                                            // Only the two status strings passed to delete and
                                            // update above trigger the refresh.
                                            if (data.equals("complate_deleta_fifle") || data.equals("complate_udapte_fifle")) {
                                                adapter.notifyDataSetChanged()
                                                requireView().findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.VISIBLE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_top_file).setVisibility(View.GONE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_search).setVisibility(View.GONE)
                                                requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).setVisibility(View.GONE)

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
        // Title and message are set again on each show because the instance is reused.
        deleteDialog!!.setMessage("确定删除该文件吗？")
        deleteDialog!!.setTitle("温馨提示")
    }
}
