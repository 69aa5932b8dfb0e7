package com.dratelin.data.models.trip

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A bus trip of the day. [type] is true for a trip from school to home; [tripType] marks the
 * trips whose student list is asked with status "1" once the supervisor is back to it.
 */
@JsonClass(generateAdapter = true)
class Trip(

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "today_trip_id")
    val todayTripId: String? = null,

    @Json(name = "type")
    val type: Boolean? = null,

    @Json(name = "trip_type")
    val tripType: Boolean? = null,

    @Json(name = "trip_details")
    val tripDetails: TripDetails? = null,

    @Json(name = "trip_button")
    var tripButton: TripButtonStatusEnum? = null

) : Parcelable {

    val idValue: String?
        get() = id

    val todayTripIdValue: String?
        get() = todayTripId

    /**
     * The trip's title and its 12-hour time range, e.g. "Morning trip 07:00 AM-08:00 AM".
     */
    val timeValue: String?
        get() = tripDetails?.let { "${it.title.orEmpty()} ${it.time}".trim() }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(todayTripId)
        parcel.writeValue(type)
        parcel.writeValue(tripType)
        if (tripDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tripDetails.writeToParcel(parcel, flags)
        }
        parcel.writeString(tripButton?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Trip> {
        override fun createFromParcel(parcel: Parcel): Trip {
            return Trip(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                if (parcel.readInt() == 0) null else TripDetails.CREATOR.createFromParcel(parcel),
                parcel.readString()?.let { TripButtonStatusEnum.valueOf(it) }
            )
        }

        override fun newArray(size: Int): Array<Trip?> {
            return arrayOfNulls(size)
        }
    }
}
