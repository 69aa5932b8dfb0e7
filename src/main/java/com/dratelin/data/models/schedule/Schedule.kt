package com.dratelin.data.models.schedule

import com.squareup.moshi.Json

/**
 * One time slot of the timetable (e.g. the first period) with what it holds on each day.
 */
data class Schedule(
    @Json(name = "time_slot_name") val timeSlotName: String? = null,
    @Json(name = "time_slots") val timeSlots: List<ScheduleDay?>? = null
)

/**
 * The slots of a time slot on one day, named by [day] (e.g. "sunday").
 */
data class ScheduleDay(
    @Json(name = "day") val day: String? = null,
    @Json(name = "slots") val slots: List<ScheduleSlot?>? = null
)

/**
 * A class in the timetable; [color] is given when the schedule is shown.
 */
data class ScheduleSlot(
    @Json(name = "course_title") val courseTitle: String? = null,
    @Json(name = "teacher_name") val teacherName: String? = null,
    @Transient var color: Int? = null
)

data class Level(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)

data class Section(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)
