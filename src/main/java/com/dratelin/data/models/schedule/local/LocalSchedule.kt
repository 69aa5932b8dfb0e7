package com.dratelin.data.models.schedule.local

import com.dratelin.data.models.schedule.ScheduleSlot

/**
 * A time slot as shown under one day, with that day's slots.
 */
data class LocalSchedule(
    val timeslot: String?,
    val schedule: List<ScheduleSlot?>?
)

/**
 * A day of the shown schedule with its time slots.
 */
class LocalScheduleDay(
    val name: String?,
    var data: List<LocalSchedule>?
)
