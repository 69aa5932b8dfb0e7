/*
 * Keeps the loaded students in a private list that the adapter reads by position and count, and
 * wraps each repository call in loadResource. Only the student list call changes that list,
 * through its onSuccess hook. The permission, trip start and end, and status calls pass false and
 * no hook, so the list stays as it was until it is loaded again.
 */
package com.dratelin.bustracking.teacherbussupervisor.tripattendance

import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.trip.Student
import com.dratelin.data.models.trip.StudentTripsTakeAttendanceResponse
import com.dratelin.data.network.errorhandling.loadResource
import com.dratelin.data.repositories.trip.BusSupervisorRepository

/**
 * Holds a trip's students for the take attendance screen and sends the supervisor's actions.
 */
class StudentTakeAttendanceViewModel(
    private val busSupervisorRepository: BusSupervisorRepository
) : BaseViewModel() {

    /**
     * Example: page 1 with 20 students, then page 2 with 5, gives 25 entries; a new page 1 starts
     * over. A null response or null student list adds nothing, so a null page 1 leaves the list
     * empty.
     */
    private val students = mutableListOf<Student>()

    fun getStudentsCount() = students.size

    /**
     * A position at or beyond the count throws IndexOutOfBoundsException.
     */
    fun getStudent(position: Int) = students[position]

    /**
     * Page 1 replaces the loaded students, a later page adds to them.
     */
    fun getBusSupervisorTakeAttendanceStudentList(
        pageNumber: Int,
        todayTripId: String?,
        tripId: String?,
        status: String?,
        search: String?
    ) = loadResource(onSuccess = { data: StudentTripsTakeAttendanceResponse? ->
        if (pageNumber == 1) students.clear()
        students.addAll(data?.students.orEmpty())
    }) {
        // All five filters go to the repository as given, nulls included.
        busSupervisorRepository.getTakeAttendanceStudents(pageNumber, todayTripId, tripId, status, search)
    }

    fun setTripPermission(permission: Int?, todayTripId: String?) = loadResource(false) {
        busSupervisorRepository.setTripPermission(permission, todayTripId)
    }

    fun startTrip(tripId: String?, todayTripId: String?) = loadResource(false) {
        busSupervisorRepository.startTrip(tripId, todayTripId)
    }

    fun endTrip(tripId: String?, todayTripId: String?) = loadResource(false) {
        busSupervisorRepository.endTrip(tripId, todayTripId)
    }

    fun changeStudentStatus(tripId: String?, todayTripId: String?, status: String, studentId: String?) =
        loadResource(false) {
            busSupervisorRepository.changeStudentStatus(tripId, todayTripId, status, studentId)
        }
}
