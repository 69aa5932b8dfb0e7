/*
 * Holds one student of a bus trip as Moshi reads it; statusId is decoded from its id through the
 * TripType qualifier, and an unknown id leaves it null. The label methods look up an entry of
 * availableStatuses by its enum value, so the text comes from the server's list. Colours and
 * backgrounds come from the enum's resource ids and need a Context.
 */
package com.dratelin.data.models.trip

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.dratelin.data.moshi.trip.TripType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A student in a trip. [availableStatuses] holds the statuses the student can be given, with
 * their labels; [statusId] is the current one.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Student(
    @Json(name = "Student_full_name") val studentFullName: String? = null,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "trip_id") val tripId: String? = null,
    @Json(name = "today_trip_id") val todayTripId: String? = null,
    @Json(name = "level_title") val levelTitle: String? = null,
    @Json(name = "section_title") val sectionTitle: String? = null,
    @Json(name = "bus_supervisor_full_name") val busSupervisorFullName: String? = null,
    @Json(name = "student_id") val studentId: String? = null,
    @Json(name = "student_stats") val studentStats: String? = null,
    @Json(name = "available_statuses") val availableStatuses: List<StudentStatus>? = null,
    @Json(name = "last_student_status") val lastStudentStatus: String? = null,
    @Json(name = "comment") val comment: String? = null,
    @Json(name = "created") val created: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "type") val type: Boolean? = null,
    @Json(name = "enabled") val enabledEdit: Boolean = false,
    @Json(name = "status_id") @TripType val statusId: TripStudentStatusEnum? = null,
    @Json(name = "student_user_id") val childId: String? = null,
    @Json(name = "ts_id") val tsId: String? = null,
    @Json(name = "trip_permission") val tripPermission: Boolean? = null,
    @Json(name = "school_name") val schoolName: String? = null
) : Parcelable {

    // Prefers studentFullName and falls back to fullName. The result is null when both are
    // missing.
    fun getName(): String? = studentFullName ?: fullName

    // Joins only the non-null parts. Level "Grade 5" with section "A" gives "Grade 5 - A", the
    // level alone gives "Grade 5", and neither gives an empty string.
    fun getGradeSection(): String = listOfNotNull(levelTitle, sectionTitle).joinToString(" - ")

    // Uses the server's label for the current status. When no available status matches, it falls
    // back to lastStudentStatus.
    fun getStatusName(): String? = getStatusLabel(statusId) ?: lastStudentStatus

    fun getAbsentName(): String? = getStatusLabel(TripStudentStatusEnum.ABSENT)

    fun getArrivedSchoolName(): String? = getStatusLabel(TripStudentStatusEnum.ARRIVED_SCHOOL)

    fun getArrivedHomeName(): String? = getStatusLabel(TripStudentStatusEnum.ARRIVED_HOME)

    fun getOnBoardName(): String? = getStatusLabel(TripStudentStatusEnum.ON_BOARD)

    /**
     * The colour of the current status; 0 (transparent) when the student has none.
     */
    fun getStatusColor(context: Context): Int {
        return statusId?.let { ContextCompat.getColor(context, it.colorId) } ?: 0
    }

    fun getStatusBackground(context: Context): Drawable? {
        // Null when the student has no status.
        return statusId?.let { ContextCompat.getDrawable(context, it.resId) }
    }

    private fun getStatusLabel(status: TripStudentStatusEnum?): String? {
        // The first matching entry wins. The result is null when availableStatuses is null or
        // holds no entry for the status.
        return availableStatuses?.firstOrNull { it.statusId == status }?.getStatusName()
    }
}
