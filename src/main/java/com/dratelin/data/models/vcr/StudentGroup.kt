/*
 * Holds a student group decoded by Moshi from JSON, carrying an id and title plus two transient UI
 * flags, selected and expanded, that JSON skips. It is Parcelable so it can be passed between
 * Android components. writeToParcel and CREATOR write and read the four values in one fixed order.
 */
package com.dratelin.data.models.vcr

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentGroup(

        @Json(name = "id")
        override val id: String? = null,

        @Json(name = "title")
        override val title: String? = null,

        @Transient
        override var selected: Boolean = false,

        @Transient
        var expanded: Boolean = false

) : Selectable, Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudentGroup> {
            override fun createFromParcel(parcel: Parcel): StudentGroup {
                return StudentGroup(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StudentGroup?> {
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
        // Booleans travel as ints: true writes 1, and createFromParcel turns any nonzero value
        // back into true. These two flags must stay last and in this order to match the reader.
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (expanded) 1 else 0)
    }
}
