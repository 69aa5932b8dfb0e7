/*
 * Retrofit endpoints for a weekly plan filtered by course, student and date range, and for one
 * attachment by id.
 */
package com.dratelin.data.daos.weeklyplan

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.digitallibrary.Attachment
import com.dratelin.data.models.weeklyplan.WeeklyPlanWrapper
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteWeeklyPlanDao {

    @GET("api/weekly-plan/plans")
    suspend fun getUserWeeklyPlan(
        @Query("course_id") courseId: String?,
        @Query("student_user_id") studentId: String?,
        @Query("from_date") fromDate: String?,
        @Query("to_date") toDate: String?
    ): BaseWrapper<WeeklyPlanWrapper>

    @GET("api/weekly-plan/attachment")
    suspend fun getAttachment(@Query("attachment_id") attachmentId: String?): BaseWrapper<Attachment>
}
