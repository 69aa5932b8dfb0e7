/*
 * Holds one lecture decoded by Moshi from JSON, with an optional timeslot and preparation, and
 * lets it be passed between Android components as a Parcel. JSON supplies id, title and the two
 * nested objects. The selected and expanded flags are transient UI state that JSON skips but
 * parcelling keeps. writeToParcel and CREATOR.createFromParcel must visit the fields in the same
 * order, because a Parcel carries no field names.
 */
package com.dratelin.data.models.vcr

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.vcr.lecturetimeslotpreparation.Preparation
import com.dratelin.data.models.vcr.lecturetimeslotpreparation.Timeslot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Lecture(

        @Json(name = "id")
        override val id: String? = null,

        @Json(name = "title")
        override val title: String? = null,

        @Json(name = "timslote")
        var timeslot: Timeslot? = null,

        @Json(name = "preparation")
        var preparation: Preparation? = null,

        @Transient
        override var selected: Boolean = false,

        @Transient
        var expanded: Boolean = false

) : Selectable, Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Lecture> {
            override fun createFromParcel(parcel: Parcel): Lecture {
                return Lecture(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Timeslot.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Preparation.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Lecture?> {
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
        // Writing 1 and then the timeslot's fields, or just 0, matches the read side. For example,
        // a lecture with no preparation writes id, title, 1, the timeslot fields, 0, then the two
        // flags.
        if (timeslot != null) {
            dest.writeInt(1)
            timeslot?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (preparation != null) {
            dest.writeInt(1)
            preparation?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(if (expanded) 1 else 0)
    }
}
