/*
 * Retrofit endpoint for a student's schedule filtered by level and section; either id may be null,
 * which omits that parameter.
 */
package com.dratelin.data.daos.schedule

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.schedule.Schedule
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteScheduleDao {

    @GET("api/schedule/student")
    suspend fun getStudentSchedule(
        @Query("level_id") levelId: String?,
        @Query("section_id") sectionId: String?
    ): BaseWrapper<List<Schedule>>
}
