package com.dratelin.data.models.bustracking.studenttrips

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@Parcelize
@JsonClass(generateAdapter = true)
data class TripDetails constructor(
    @Json(name = "ending_time") val endingTime: String? = null,
    @Json(name = "starting_time") val startingTime: String? = null,
    @Json(name = "title") val title: String? = null
) : Parcelable {

    /**
     * Joins both ends. For example, 07:30:00 and 14:15:00 give "07:30 AM-02:15 PM" in an English
     * locale; the times are read in 24-hour form, so 12:30:00 is "12:30 PM".
     */
    @Throws(ParseException::class)
    fun getTime() = convertTo12Hours(startingTime) + "-" + convertTo12Hours(endingTime)

    @Throws(ParseException::class)
    private fun convertTo12Hours(militaryTime: String?): String {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val dateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
        // A null start or end time throws NullPointerException, and unparseable text throws
        // ParseException.
        val date = sdf.parse(militaryTime!!)

        return dateFormat.format(date!!)
    }
}
