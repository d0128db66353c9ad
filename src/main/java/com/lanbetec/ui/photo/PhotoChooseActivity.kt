package com.lanbetec.ui.photo

import base.ext.common.runn
import base.widget.util.Callbacks.ItemCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PhotoChooseActivity {
    /**
     * Deletes the photo's selected images from the item at the current nesting level and saves the
     * result. Depth is set by level, with cp and ctp indexing child and grandchild lists.
     */
    class PhotoDeleteCallback(private val activity: PhotoChooseActivity) : ItemCallback {
        override fun onDelete() {
            runn(activity) {
                if (activity.photo != null) {
                    // When count equals photoItems.size, the whole entry is removed. Otherwise
                    // only the chosen paths are removed.
                    if (activity.count == activity.photoItems.size) {

                        // At the top level, when the item is the photo itself, the whole item is
                        // deleted instead of editing a children list.
                        if (activity.level==0&&activity.item.id == activity.photo!!.id) {
                            activity.viewModel.deleteAll(activity.item, "delete_all")
                            activity.viewModel.resultText.observe(activity, FinishOnDeleteAllObserver(this))
                            // The delete-all path ends here. Its observer handles the result.
                            return@runn
                        }
                        if (activity.level == 1) {
                            // The size check keeps removeAt from throwing when cp is past the end.
                            if (activity.childDatas.size > activity.cp) {
                                activity.childDatas.removeAt(activity.cp)
                                activity.item.children = Gson().toJson(activity.childDatas)
                                activity.viewModel.deleteImage(activity.item, "delete_iamge")
                                activity.viewModel.resultText.observe(activity, FinishOnDeleteObserver(this))

                        }

                        }
                        else if(activity.level==2) {
                            if (activity.childTwoDatas.size > activity.ctp) {
                                val gson = Gson()
                                activity.childTwoDatas.removeAt(activity.ctp)
                                // The grandchild list is stored as JSON inside its parent child,
                                // so both levels must be rewritten.
                                val child = activity.childDatas[activity.cp]
                                child.children = gson.toJson(activity.childTwoDatas)
                                activity.item.children = gson.toJson(activity.childDatas)
                                activity.viewModel.deleteImage(activity.item, "delete_iamge")
                                activity.viewModel.resultText.observe(activity, FinishOnDeleteItemObserver(this))

                            }
                        }
                    } else {
                        if (activity.level == 0) {
                            if (!activity.item.images.isNullOrEmpty()) {
                                // An anonymous TypeToken subclass keeps the generic list type,
                                // which erasure would otherwise lose, so Gson builds a MutableList
                                // of strings.
                                val stringListType  : Type?=object : TypeToken<MutableList<String?>?>() {}.getType()
                                val gson = Gson()
                                val list = gson.fromJson<MutableList<String?>>(activity.item.images, stringListType)
                                // iterate backwards so removals don't shift the indices still to visit
                                for (n in activity.photo!!.imagePaths!!.size - 1 downTo 0) {
                                    // photoItems is indexed with imagePaths positions, so both
                                    // lists must stay aligned.
                                    if (activity.photoItems[n].isChoose) {
                                        for (j in list.size - 1 downTo 0) {
                                            if (activity.photoItems[n].path!! == list[j]) {
                                                list.removeAt(j)
                                                activity.photo!!.imagePaths!!.removeAt(n)
                                            }
                                        }
                                    }
                                }
                                activity.item.images = gson.toJson(list)
                            }

                        }
                        else if(activity.level==1){
                            if (activity.childDatas.size > activity.cp) {
                                if (!activity.childDatas[activity.cp].images.isNullOrEmpty()) {
                                    val stringListType : Type?= object : TypeToken<MutableList<String?>?>() {}.getType()
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String?>>(
                                        activity.childDatas[activity.cp].images,
                                        stringListType
                                    )
                                    // This is the same backward scan as level 0, applied to the
                                    // selected child's own image list.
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
                                    activity.childDatas[activity.cp].images=gson.toJson(list)
                                    activity.item.children=gson.toJson(activity.childDatas)
                                }
                            }
                        }else if(activity.level==2){
                            if (activity.childTwoDatas.size > activity.ctp) {
                                if (!activity.childTwoDatas[activity.ctp].images.isNullOrEmpty()) {
                                    val stringListType  : Type?=object : TypeToken<MutableList<String?>?>() {}.getType()
                                    val gson = Gson()
                                    val list = gson.fromJson<MutableList<String?>>(
                                        activity.childTwoDatas[activity.ctp].images,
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
                                    // Serialise from the inside out. Each outer JSON embeds the
                                    // inner string, so a different order would save stale
                                    // children.
                                    activity.childTwoDatas[activity.ctp].images=gson.toJson(list)
                                    activity.childDatas[activity.cp].children=gson.toJson(activity.childTwoDatas)
                                    activity.item.children=gson.toJson(activity.childDatas)
                                }
                            }
                        }


                        // This runs for every level, so the item is saved even when no image list
                        // was edited.
                        activity.viewModel.deleteImage(activity.item, "delete_iamge")
                        activity.viewModel.resultText.observe(activity, DeleteRefreshObserver(this))
                    }
                }
            }

        }
    }
}
