package com.dratelin.crealityactivity

import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.courses.Course
import com.dratelin.data.models.crealityactivity.StudentActivity
import com.dratelin.data.network.errorhandling.loadResource
import com.dratelin.data.repositories.crealityactivity.CrealityActivityRepository

/**
 * The student's courses, and the activities of the chosen course that the list shows.
 */
class ActivityViewModel(
    private val repository: CrealityActivityRepository
) : BaseViewModel() {

    private var activities: List<StudentActivity> = emptyList()

    val activityCount: Int
        get() = activities.size

    fun getActivity(position: Int): StudentActivity? = activities.getOrNull(position)

    /**
     * The courses after a first entry titled [allCoursesTitle] whose key [ALL_COURSES] stands for
     * all.
     */
    fun getCourses(allCoursesTitle: String) = loadResource {
        repository.getCourses().let {
            it.copy(data = listOf(Course(courseId = ALL_COURSES, title = allCoursesTitle)) + it.data.orEmpty())
        }
    }

    /**
     * Loads the activities of [courseId] (all courses when null); the list keeps the last ones
     * that loaded.
     */
    fun getStudentActivities(courseId: String?) =
        loadResource(onSuccess = { activities = it.orEmpty() }) { repository.getStudentActivities(courseId) }

    companion object {
        const val ALL_COURSES = "0"
    }
}
