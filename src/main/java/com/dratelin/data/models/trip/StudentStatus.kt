/*
 * Holds a student status read from JSON and passed between Android components as a Parcelable,
 * with helpers that turn its statusId enum into a display name, background drawable and color.
 */
package com.dratelin.data.models.trip

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.dratelin.data.moshi.trip.TripType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StudentStatus(

    @Json(name = "created")
    val created: String? = null,

    @Json(name = "student_status")
    val studentStatus: String? = null,

    @Json(name = "status_id")
    @TripType
    val statusId: TripStudentStatusEnum? = null,

    @Json(name = "status")
    val status: String? = null

) : Parcelable {

    /**
     * Prefers studentStatus and falls back to status; returns null only when both are null.
     */
    fun getStatusName(): String? {
        return this.studentStatus ?: status
    }

    fun getStatusBackground(context: Context): Drawable? {
        // A null statusId has no background.
        return statusId?.let { ContextCompat.getDrawable(context, it.resId) }
    }

    fun getStatusColor(context: Context): Int {
        // Returns 0 when statusId is null, with no resource lookup.
        return statusId?.let { ContextCompat.getColor(context, it.colorId) } ?: 0
    }

    /**
     * Writes fields in the order createFromParcel reads them; the enum is written as a 0/1
     * presence flag followed by its name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(studentStatus)
        if (statusId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(statusId.name)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentStatus> {
        override fun createFromParcel(parcel: Parcel): StudentStatus {
            // The flag decides whether a name follows; valueOf throws if that name is not a
            // TripStudentStatusEnum constant.
            return StudentStatus(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else TripStudentStatusEnum.valueOf(parcel.readString()!!) },
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StudentStatus?> {
            return arrayOfNulls(size)
        }
    }
}
