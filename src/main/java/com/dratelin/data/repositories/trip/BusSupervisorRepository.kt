/*
 * Declares the bus-trip endpoints as a Retrofit interface, and the backend serves them. GET calls
 * put their arguments in the query string. POST calls send form-encoded fields. Retrofit leaves
 * out any query parameter or field whose value is null, so a null id or filter is simply not sent.
 * The POST calls return an untyped wrapper, so callers can read only the result, not a typed body.
 */
package com.dratelin.data.repositories.trip

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.bustracking.CoordinatesInfo
import com.dratelin.data.models.trip.Student
import com.dratelin.data.models.trip.StudentTripsResponse
import com.dratelin.data.models.trip.StudentTripsTakeAttendanceResponse
import com.dratelin.data.models.trip.TripLog
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Bus trips on the backend: the supervisor's trips and attendance, and a guardian's view of a
 * child's trips.
 */
interface BusSupervisorRepository {

    @GET("api/bus/trips/today")
    suspend fun getTodayTrips(): BaseWrapper<StudentTripsResponse>

    /**
     * [page] is the only filter that is always sent. A null trip id, status or search is omitted
     * from the query.
     */
    @GET("api/bus/trips/students")
    suspend fun getTakeAttendanceStudents(
        @Query("page") page: Int,
        @Query("today_trip_id") todayTripId: String?,
        @Query("trip_id") tripId: String?,
        @Query("status") status: String?,
        @Query("search") search: String?
    ): BaseWrapper<StudentTripsTakeAttendanceResponse>

    /**
     * A null [permission] sends no permission field at all, not a zero.
     */
    @FormUrlEncoded
    @POST("api/bus/trips/permission")
    suspend fun setTripPermission(
        @Field("permission") permission: Int?,
        @Field("today_trip_id") todayTripId: String?
    ): BaseWrapper<Any>

    /**
     * Start and end send the same two fields, and either may be left out when null.
     */
    @FormUrlEncoded
    @POST("api/bus/trips/start")
    suspend fun startTrip(
        @Field("trip_id") tripId: String?,
        @Field("today_trip_id") todayTripId: String?
    ): BaseWrapper<Any>

    @FormUrlEncoded
    @POST("api/bus/trips/end")
    suspend fun endTrip(
        @Field("trip_id") tripId: String?,
        @Field("today_trip_id") todayTripId: String?
    ): BaseWrapper<Any>

    /**
     * [status] is required and always sent. A null trip or student id is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/bus/trips/student-status")
    suspend fun changeStudentStatus(
        @Field("trip_id") tripId: String?,
        @Field("today_trip_id") todayTripId: String?,
        @Field("status") status: String,
        @Field("student_id") studentId: String?
    ): BaseWrapper<Any>

    @GET("api/guardian/trips")
    suspend fun getStudentTrips(@Query("child_id") childId: String?): BaseWrapper<List<Student>>

    /**
     * The all-children flag is sent as a string, so the caller supplies its textual form.
     */
    @GET("api/guardian/trips/log")
    suspend fun getStudentTripsLog(
        @Query("child_id") childId: String?,
        @Query("is_for_all_childs") isForAllChilds: String?
    ): BaseWrapper<List<TripLog>>

    @GET("api/guardian/trips/location")
    suspend fun getLastLocation(@Query("child_id") childId: String?): BaseWrapper<CoordinatesInfo>
}
