package com.dratelin.data.repositories.schedule

import com.dratelin.data.daos.schedule.RemoteScheduleDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.schedule.Level
import com.dratelin.data.models.schedule.Schedule
import com.dratelin.data.models.schedule.Section

/**
 * Timetables, from the backend.
 */
class ScheduleRepository(private val remoteDao: RemoteScheduleDao) {

    /**
     * The timetable of [level] and [section]; without them, the signed-in student's own.
     */
    suspend fun getStudentSchedule(level: Level?, section: Section?): BaseWrapper<List<Schedule>> =
        remoteDao.getStudentSchedule(level?.id, section?.id)
}
