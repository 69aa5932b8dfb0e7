/*
 * Retrofit endpoints for the activity screen's course list and a student's activities, each
 * suspending until the backend's wrapped answer arrives.
 */
package com.dratelin.data.daos.crealityactivity

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.courses.Course
import com.dratelin.data.models.crealityactivity.StudentActivity
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteCrealityActivityDao {

    @GET("api/activity/courses")
    suspend fun getCourses(): BaseWrapper<List<Course>>

    /**
     * A null courseId leaves course_id out of the query.
     */
    @GET("api/activity/student")
    suspend fun getStudentActivities(@Query("course_id") courseId: String?): BaseWrapper<List<StudentActivity>>
}
