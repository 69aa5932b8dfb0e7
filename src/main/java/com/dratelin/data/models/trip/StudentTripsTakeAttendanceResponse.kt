package com.dratelin.data.models.trip

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A page of a trip's students, with the trip's buttons: [buttonType] "1" shows the start panel,
 * "0" the end panel.
 */
@JsonClass(generateAdapter = true)
data class StudentTripsTakeAttendanceResponse(
    @Json(name = "button_type") val buttonType: String? = null,
    @Json(name = "show_start_button") val showStartButton: Boolean? = null,
    @Json(name = "show_end_button") val showEndButton: Boolean? = null,
    @Json(name = "students") val students: List<Student>? = null
)
