/*
 * Holds a list of trips that Moshi fills from the "trip_list" key, and writes it into and reads it
 * back from a Parcel by hand.
 */
package com.dratelin.data.models.trip

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StudentTripsResponse(

        @Json(name = "trip_list")
        val trips: List<Trip>

) : Parcelable {

    /**
     * The count goes first so createFromParcel knows how many Trip records to read; each Trip then
     * writes itself in list order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trips.size)
        trips.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentTripsResponse> {
        override fun createFromParcel(parcel: Parcel): StudentTripsResponse {
            // Reads in the same order, using the count as both the list's capacity and the loop
            // bound.
            val size = parcel.readInt()
            return StudentTripsResponse(
                    ArrayList<Trip>(size).also {
                        repeat(size) { _ ->
                            it.add(Trip.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<StudentTripsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
