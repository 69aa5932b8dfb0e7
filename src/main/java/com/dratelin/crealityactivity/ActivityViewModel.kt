package com.dratelin.crealityactivity

import androidx.lifecycle.liveData
import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.courses.Course
import com.dratelin.data.models.crealityactivity.StudentActivity
import com.dratelin.data.network.errorhandling.NetworkException
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.repositories.crealityactivity.CrealityActivityRepository
import kotlinx.coroutines.Dispatchers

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
     * The courses after a first entry titled [separator] whose key [ALL_COURSES] stands for all.
     */
    fun getCourses(separator: String) = liveData<Resource<BaseWrapper<List<Course>>>>(Dispatchers.IO) {
        emit(Resource.Loading(true))
        val resource = try {
            val wrapper = repository.getCourses()
            val all = listOf(Course(courseId = ALL_COURSES, title = separator))
            toResource(wrapper.copy(data = all + wrapper.data.orEmpty()))
        } catch (e: Exception) {
            Resource.Error(e.getRequestException())
        }
        emit(resource)
        emit(Resource.Loading(false))
    }

    /**
     * Loads the activities of [courseId] (all courses when null); the list keeps the last ones
     * that loaded.
     */
    fun getStudentActivities(courseId: String?) =
        liveData<Resource<BaseWrapper<List<StudentActivity>>>>(Dispatchers.IO) {
            emit(Resource.Loading(true))
            val resource = try {
                toResource(repository.getStudentActivities(courseId))
            } catch (e: Exception) {
                Resource.Error(e.getRequestException())
            }
            if (resource is Resource.Success) activities = resource.data.data.orEmpty()
            emit(resource)
            emit(Resource.Loading(false))
        }

    /**
     * An answer that found nothing counts as success, as elsewhere in the app.
     */
    private fun <T> toResource(wrapper: BaseWrapper<T>): Resource<BaseWrapper<T>> =
        if (wrapper.success == true || wrapper.message in NO_RESULTS) {
            Resource.Success(wrapper)
        } else {
            Resource.Error(NetworkException.Business(wrapper.message, wrapper.code), wrapper)
        }

    companion object {
        const val ALL_COURSES = "0"
        private val NO_RESULTS = listOf("No Results", "Not found", "غير موجود")
    }
}
