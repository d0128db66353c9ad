/*
 * Carries a scanned document between screens as a Parcelable. toPhoto builds one from a saved
 * record: it parses the images JSON, where null or JSON null gives an empty page list, and sets
 * remark to empty and status to 0. writeToParcel and createFromParcel must keep the same field
 * order, since the parcel stores values without names.
 */
package com.data.model

import android.os.Parcel
import android.os.Parcelable
import app.db.bean.PhotoDaoBean
import com.google.gson.Gson
import com.lanbetec.ui.photo.StringListTypeTokenA

/** A scanned document: its page images, name, content type, card type (remark) and recognised text. */
data class Photo(
    var imagePaths: ArrayList<String>,
    var type: Int,
    var name: String?,
    var remark: String?,
    var status: Int,
    var createdAt: Long,
    var text: String? = null,
    var id: Int = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(imagePaths)
        dest.writeInt(type)
        dest.writeString(name)
        dest.writeString(remark)
        dest.writeInt(status)
        dest.writeLong(createdAt)
        dest.writeString(text)
        dest.writeInt(id)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        /**
         * Reads the fields in the order they were written: page list, type, name, remark, status,
         * createdAt, text, id.
         */
        override fun createFromParcel(source: Parcel) = Photo(
            ArrayList<String>().also { source.readStringList(it) }, source.readInt(), source.readString(),
            source.readString(), source.readInt(), source.readLong(), source.readString(), source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}

/** The saved record as the editor and the page chooser show it: its pages come from the record's JSON list. */
fun PhotoDaoBean.toPhoto() =
    Photo(Gson().fromJson<ArrayList<String>?>(images, StringListTypeTokenA().type) ?: ArrayList(), type, name, "", 0, time, text, id)
