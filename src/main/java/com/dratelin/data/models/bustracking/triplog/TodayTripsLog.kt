/*
 * Carries one student's logged statuses, read from JSON by Moshi's generated adapter and passed
 * through parcels. The Parcelable code is written by hand, so the order of the writes is the order
 * the reader expects.
 */
package com.dratelin.data.models.bustracking.triplog

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.trip.Student
import com.dratelin.data.models.trip.StudentStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a trip logged for one student: the student and the statuses given, oldest first.
 */
@JsonClass(generateAdapter = true)
class TodayTripsLog(

    @Json(name = "student")
    val student: Student? = null,

    @Json(name = "statuses")
    val statuses: List<StudentStatus>? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(student, flags)
        // A null list is written as length -1, and createTypedArrayList reads it back as null
        // rather than as an empty list.
        parcel.writeTypedList(statuses)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TodayTripsLog> {
        override fun createFromParcel(parcel: Parcel): TodayTripsLog {
            // Reads the values in the order they were written: the student first, then each status
            // built by StudentStatus.CREATOR.
            return TodayTripsLog(
                parcel.readParcelable(Student::class.java.classLoader),
                parcel.createTypedArrayList(StudentStatus.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<TodayTripsLog?> {
            return arrayOfNulls(size)
        }
    }
}
