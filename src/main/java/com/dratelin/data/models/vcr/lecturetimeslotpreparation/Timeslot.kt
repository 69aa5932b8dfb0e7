/*
 * Holds a timeslot option decoded by Moshi from its id and title keys, plus a selected flag.
 * Lecture embeds it in its own Parcel, calling writeToParcel after a presence marker and reading
 * it back with CREATOR. The three values must be written and read in the same order.
 */
package com.dratelin.data.models.vcr.lecturetimeslotpreparation

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Timeslot(

        @Json(name = "id")
        override val id: String?,

        @Json(name = "title")
        override val title: String?,

        override var selected: Boolean = false

) : Selectable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Timeslot> {
            override fun createFromParcel(parcel: Parcel): Timeslot {
                return Timeslot(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Timeslot?> {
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
        // selected goes out as 1 or 0 and is restored as true for any nonzero int.
        dest.writeInt(if (selected) 1 else 0)
    }
}
