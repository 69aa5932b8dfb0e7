/*
 * Carries a message recipient, read from JSON by Moshi's generated adapter, and keeps whether the
 * user picked it in selected. The Parcelable code is written by hand, so the reader and writer
 * must list the four values in one order.
 */
package com.dratelin.data.models.mailbox

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A user who can receive a message, listed under the school [schoolId].
 */
@JsonClass(generateAdapter = true)
data class RecipientByRole(
    @Json(name = "id")
    override val id: String? = null,
    @Json(name = "name")
    override val title: String? = null,
    @Json(name = "school_id")
    val schoolId: String? = null,
    override var selected: Boolean = false
) : Selectable, Parcelable {

    companion object CREATOR : Parcelable.Creator<RecipientByRole> {
        /**
         * Reads id, title, schoolId and selected in the order writeToParcel writes them. Any
         * non-zero int restores selected as true.
         */
        override fun createFromParcel(parcel: Parcel): RecipientByRole = RecipientByRole(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<RecipientByRole?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(schoolId)
        // Parcels carry this boolean as an int: true is written as 1 and false as 0.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
