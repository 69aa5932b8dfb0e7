/*
 * Carries one dated trip, read from JSON by Moshi's generated adapter and passed between Android
 * components as a Parcelable. Both fields may be null.
 */
package com.dratelin.data.models.bustracking.triplog

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.trip.Trip
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A trip as it runs on [date].
 */
@JsonClass(generateAdapter = true)
class TodayTrips(

    @Json(name = "date")
    val date: String? = null,

    @Json(name = "trip")
    val trip: Trip? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads the same two values in this order, so any change to the writes
        // must be mirrored in the reads.
        parcel.writeString(date)
        // A null trip is written as a null parcelable, and readParcelable gives null back.
        parcel.writeParcelable(trip, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TodayTrips> {
        override fun createFromParcel(parcel: Parcel): TodayTrips {
            return TodayTrips(
                parcel.readString(),
                parcel.readParcelable(Trip::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TodayTrips?> {
            return arrayOfNulls(size)
        }
    }
}
