package com.dratelin.data.repositories.crealityactivity

import com.dratelin.data.daos.crealityactivity.RemoteCrealityActivityDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.courses.Course
import com.dratelin.data.models.crealityactivity.StudentActivity

/**
 * The student's courses and activities, from the backend.
 */
class CrealityActivityRepository(private val remoteDao: RemoteCrealityActivityDao) {

    suspend fun getCourses(): BaseWrapper<List<Course>> = remoteDao.getCourses()

    /**
     * A null [courseId] asks for the activities of every course.
     */
    suspend fun getStudentActivities(courseId: String?): BaseWrapper<List<StudentActivity>> =
        remoteDao.getStudentActivities(courseId)
}
