/*
 * Holds one trip log entry decoded from JSON through Moshi, with optional nested TodayTrips and
 * TodayTripsLog records, and passes it between Android components as a Parcelable. dateValue
 * builds a single hyphen-joined string from the date and the trip's start and end times. A parcel
 * holds six strings, then one presence flag for each nested record, each flag followed by that
 * record's own data when the record is present. writeToParcel and createFromParcel must keep this
 * exact order.
 */
package com.dratelin.data.models.trip

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.bustracking.triplog.TodayTrips
import com.dratelin.data.models.bustracking.triplog.TodayTripsLog
import com.dratelin.data.toDate
import com.dratelin.data.toString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripLog(

    @Json(name = "date")
    val date: String? = null,

    @Json(name = "end_trip")
    val endTrip: String? = null,

    @Json(name = "trip_id")
    val tripId: String? = null,

    @Json(name = "today_trip_id")
    val todayTripId: String? = null,

    @Json(name = "start_trip")
    val startTrip: String? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "TodayTrips")
    val todayTrips: TodayTrips? = null,

    @Json(name = "TodayTripsLog")
    val todayTripsLog: TodayTripsLog? = null

) : Parcelable {

    val dateValue: String
        get() {
            // The date falls back to todayTrips.date when its own value is null. Any piece that
            // stays null, including a time for which toDate returns null, appears as the text
            // "null" in the result.
            return if (startTrip != null) {
                val date = date ?: todayTrips?.date
                val startTrip = startTrip.toDate()?.toString("HH:mm:ss")
                val endTrip = endTrip.toDate()?.toString("HH:mm:ss")
                "$date-$startTrip-$endTrip"
            } else {
                (date ?: todayTrips?.date).toString()
            }
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(endTrip)
        parcel.writeString(tripId)
        parcel.writeString(todayTripId)
        parcel.writeString(startTrip)
        parcel.writeString(type)
        // A flag of 0 means the record is absent and 1 means its data follows; createFromParcel
        // reads this flag to decide whether to read the nested record.
        if (todayTrips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            todayTrips.writeToParcel(parcel, flags)
        }
        if (todayTripsLog == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            todayTripsLog.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TripLog> {
        override fun createFromParcel(parcel: Parcel): TripLog {
            return TripLog(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TodayTrips.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TodayTripsLog.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TripLog?> {
            return arrayOfNulls(size)
        }
    }
}
