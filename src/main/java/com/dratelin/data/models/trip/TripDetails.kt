/*
 * Holds a trip's title and its start and end times as read from JSON through Moshi, and carries
 * them between Android components as a Parcelable. The time property turns both stored times into
 * one 12-hour range. writeToParcel and CREATOR must use the same field order (ending time,
 * starting time, title), because a parcel is read back by position only.
 */
package com.dratelin.data.models.trip

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Locale

@JsonClass(generateAdapter = true)
data class TripDetails(

    @Json(name = "ending_time")
    val endingTime: String? = null,

    @Json(name = "starting_time")
    val startingTime: String? = null,

    @Json(name = "title")
    val title: String? = null

) : Parcelable {


    val time: String
        get() {
            // For example, starting "08:30:00" and ending "14:05:00" give "08:30 AM-02:05 PM"; the
            // AM/PM text follows the default locale.
            return "${convertTo12Hours(startingTime)}-${convertTo12Hours(endingTime)}"
        }
    private fun convertTo12Hours(militaryTime: String?): String {
        val simpleDateFormatMilitary = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val simpleDateFormat12Hours = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        // Both times must be set and in HH:mm:ss form before time is read: a null value raises
        // NullPointerException, and text that does not match makes parse throw ParseException.
        return simpleDateFormat12Hours.format(simpleDateFormatMilitary.parse(militaryTime!!)!!)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these writes must match the constructor argument order used in
        // createFromParcel.
        parcel.writeString(endingTime)
        parcel.writeString(startingTime)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TripDetails> {
        override fun createFromParcel(parcel: Parcel): TripDetails {
            return TripDetails(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TripDetails?> {
            return arrayOfNulls(size)
        }
    }
}
