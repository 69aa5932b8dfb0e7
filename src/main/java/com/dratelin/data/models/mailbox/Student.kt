/*
 * Holds a student's name, level and section, all optional, decoded from JSON by Moshi. It can be
 * passed as a Parcel of three strings.
 */
package com.dratelin.data.models.mailbox

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Student(
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "level")
    val level: String? = null,
    @Json(name = "section")
    val section: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Student> {
        override fun createFromParcel(parcel: Parcel): Student {
            // The reads must follow the order of writeToParcel: name, level, section. Swapping two
            // of them would silently put values into the wrong fields.
            return Student(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Student?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(level)
        parcel.writeString(section)
    }

    override fun describeContents(): Int {
        return 0
    }
}
