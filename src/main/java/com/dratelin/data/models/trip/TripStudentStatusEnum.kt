package com.dratelin.data.models.trip

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dratelin.bustracking.R

/**
 * A student's status in a trip; [id] is the status id the backend sends and expects.
 */
enum class TripStudentStatusEnum(
    val id: Int,
    @DrawableRes val resId: Int,
    @ColorRes val colorId: Int
) {
    ON_BOARD(1, R.drawable.bg_trip_student_status, R.color.color_trip_status_on_board),
    ARRIVED_SCHOOL(2, R.drawable.bg_trip_student_status, R.color.color_trip_status_arrived_school),
    ARRIVED_HOME(3, R.drawable.bg_trip_student_status, R.color.color_trip_status_arrived_home),
    ABSENT(4, R.drawable.bg_trip_student_status, R.color.color_trip_status_absent)
}
