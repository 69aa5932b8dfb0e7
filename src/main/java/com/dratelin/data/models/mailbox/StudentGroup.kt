/*
 * Holds a selectable student group with an id, an optional title and a selection flag. Moshi fills
 * it from JSON, and it is parcelled as id, title, then selected.
 */
package com.dratelin.data.models.mailbox

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentGroup(
    @Json(name = "id")
    override val id: String,
    @Json(name = "title")
    override val title: String? = null,
    override var selected: Boolean = false
) : Selectable, Parcelable {

    companion object CREATOR : Parcelable.Creator<StudentGroup> {
        override fun createFromParcel(parcel: Parcel): StudentGroup {
            return StudentGroup(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StudentGroup?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * logo and icon only forward to Selectable's own getters.
     */
    override val logo: String?
        get() = super.logo

    override val icon: String?
        get() = super.icon

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // Written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
