/*
 * Holds a preparation option decoded by Moshi, whose JSON "name" key fills the title property,
 * plus a selected flag. Lecture writes it and reads it back inline within its own Parcel through
 * writeToParcel and CREATOR. The id, title, selected order must therefore match on both sides.
 */
package com.dratelin.data.models.vcr.lecturetimeslotpreparation

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Preparation(

        @Json(name = "id")
        override val id: String?,

        @Json(name = "name")
        override val title: String?,

        override var selected: Boolean = false

) : Selectable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Preparation> {
            override fun createFromParcel(parcel: Parcel): Preparation {
                return Preparation(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Preparation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeInt(if (selected) 1 else 0)
    }
}
