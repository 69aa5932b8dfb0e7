/*
 * Drives the bus supervisor's screens from start to finish: the trips list, the take attendance
 * screen with its start and end panels, the search, the location permission and LocationService.
 * openTrip reaches a trip through the drawer unless the trips screen already shows. It then taps
 * the row whose title starts with the given text and waits until the attendance list has the
 * expected number of rows. panels packs the two panels' visibility and the two buttons' enabled
 * state into one list of four booleans, which the tests compare before and after a start or end.
 * Results are checked on the backend through trip and backend, and on the shadow application for
 * started services.
 */
package com.dratelin.bustracking

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.R
import com.dratelin.backend
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceFragment
import com.dratelin.bustracking.teacherbussupervisor.trips.TripsFragment
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.home.bussuper.service.LocationService
import com.dratelin.main.MainActivity
import com.dratelin.openDrawerItem
import com.dratelin.rows
import com.dratelin.screen
import com.dratelin.tapSheet
import com.dratelin.text
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs C1 and C2: the supervisor's trips, take attendance, start / end trip and the bus location on the socket. */
@RunWith(RobolectricTestRunner::class)
class BusSupervisorTest : BackendTest() {

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private fun launch(): Activity {
        AppSession.signIn(UserRole.BUS_SUPERVISOR)
        return AppSession.launch()
    }

    /** Drawer, Trips, the trip titled [title]: its take attendance screen once [students] rows show. */
    private fun Activity.openTrip(title: String, students: Int): Fragment {
        // Reuses the trips screen when it already shows, as after a start or end returns there;
        // otherwise opens it from the drawer.
        val trips = (screen() as? TripsFragment) ?: openDrawerItem(R.id.item_menu_activity_main_navigation_view_trips)
        // Waits for all three trip rows before choosing one, so the backend must list three trips
        // for this supervisor.
        trips.rows(R.id.recycler_view_fragment_trips, 3)
            .first { it.text(R.id.text_view_row_trip_title).startsWith(title) }.performClick()
        AppSession.idleUntil { screen() is StudentTakeAttendanceFragment && screen()!!.view != null }
        // The rows call waits for exactly students rows, so a trip reopened after a status change
        // can expect fewer.
        return screen()!!.also { it.rows(R.id.recycler_view_fragment_take_attendance, students) }
    }

    /** Start panel shown, end panel shown, start button enabled, end button enabled. */
    private fun Fragment.panels() = listOf(
        R.id.fragment_student_trip_take_attendance_start_trip, R.id.fragment_student_trip_take_attendance_end_trip
    ).map { requireView().findViewById<View>(it).visibility == View.VISIBLE } + listOf(
        R.id.fragment_student_trip_take_attendance_start_trip_button,
        R.id.fragment_student_trip_take_attendance_end_trip_button
    ).map { requireView().findViewById<View>(it).isEnabled }

    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()

    /** The text [id] of the first student row. */
    private fun Fragment.student(id: Int) = rows(R.id.recycler_view_fragment_take_attendance, 1)[0].text(id)

    /**
     * Reads the trip's data with backend's default token.
     */
    private fun trip(todayTripId: String) =
        backend("api/bus/trips/students?today_trip_id=$todayTripId").getJSONObject("data")

    @Test
    fun takeAttendanceMarksAStudentThenEndsTheTrip() {
        val activity = launch()
        val screen = activity.openTrip("Morning trip", 1)
        // button type "0": the end panel, only its button enabled
        assertEquals(listOf(false, true, false, true), screen.panels())
        val row = screen.rows(R.id.recycler_view_fragment_take_attendance, 1)[0]
        assertEquals("Sara Khalid", row.text(R.id.row_student_take_attendance_std_name_txt_view))
        assertEquals("On board", row.text(R.id.row_student_take_attendance_status_text_view))
        // The absent control's first child carries its label.
        assertEquals("Absent", (row.findViewById<ViewGroup>(R.id.absent).getChildAt(0) as TextView).text)
        row.findViewById<View>(R.id.arrived_school).performClick()
        // Tapping arrived_school sends the status; the wait lasts until the row's status text
        // changes from On board to Arrived school.
        AppSession.idleUntil { screen.student(R.id.row_student_take_attendance_status_text_view) == "Arrived school" }
        screen.tap(R.id.fragment_student_trip_take_attendance_end_trip_button)
        // The end must be confirmed on the message sheet, after which the app returns to the trips
        // list.
        screen.tapSheet("Yes")
        AppSession.idleUntil { activity.screen() is TripsFragment }
        // After the end, the end panel still shows but neither button is enabled.
        assertEquals(listOf(false, true, false, false), activity.openTrip("Morning trip", 1).panels())
    }

    @Test
    fun startTripStartsTheLocationServiceReportsPermissionAndListsOnlyOnBoardStudentsOfAHomeTrip() {
        // With the permission granted, confirming the start starts LocationService for trip "13"
        // and the backend records trip_permission true.
        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION)
        val activity = launch()
        var screen = activity.openTrip("Afternoon trip", 2)
        // button type "1": the start panel, only its button enabled; no status asked before the start
        assertEquals(listOf(true, false, true, false), screen.panels())
        screen.tap(R.id.fragment_student_trip_take_attendance_start_trip_button)
        screen.tapSheet("Yes")
        AppSession.idleUntil { activity.screen() is TripsFragment }
        // nextStartedService takes the first service started during the test.
        val service = shadowOf(application).nextStartedService
        assertEquals(LocationService::class.java.name, service.component!!.className)
        assertEquals("13", service.getStringExtra("TripId"))
        assertTrue(trip("13").getJSONArray("students").getJSONObject(0).getBoolean("trip_permission"))
        // BACK_TO_TRIP on a tripType trip asks status "1": only the student on board
        screen = activity.openTrip("Afternoon trip", 1)
        assertEquals("Sara Khalid", screen.student(R.id.row_student_take_attendance_std_name_txt_view))
        // After the start, only the end panel and its button are active.
        assertEquals(listOf(false, true, false, true), screen.panels())
    }

    @Test
    fun searchAsksForTheTypedNameAndAWaitingSearchIsDroppedWithTheScreen() {
        val activity = launch() as MainActivity
        val screen = activity.openTrip("Afternoon trip", 2)
        val search = activity.toolbar!!.menu.findItem(R.id.item_menu_fragment_take_attendance_search).actionView as SearchView
        // The query has a leading space; after 500 ms of looper time the one row shown must be
        // Yousef Khalid.
        search.setQuery(" yousef", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("Yousef Khalid", screen.student(R.id.row_student_take_attendance_std_name_txt_view))
        // Leaving within the half second: the search that waits must not reach the destroyed view.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val failures = mutableListOf<Throwable>()
        // Exceptions thrown on this thread while the looper runs are collected rather than ending
        // the test, so the assertion below can show them; the earlier handler is put back in
        // finally.
        thread.setUncaughtExceptionHandler { _, failure -> failures += failure }
        try {
            search.setQuery("sara", false)
            activity.onBackPressed()
            // 600 ms passes the half-second wait of the search that started just before the screen
            // was left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), failures)
        assertTrue(activity.screen() is TripsFragment)
    }

    @Test
    fun closingTheLocationSheetStillStartsTheTripWithPermissionZero() {
        shadowOf(application).denyPermissions(ACCESS_FINE_LOCATION)
        val activity = launch()
        // Denied, with a rationale to show, so confirming the start leads to a permission request
        // instead of the service.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val screen = activity.openTrip("Club trip", 1)
        screen.tap(R.id.fragment_student_trip_take_attendance_start_trip_button)
        screen.tapSheet("Yes")
        AppSession.idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // The request is answered as denied by passing its code and permissions back to the
        // activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PERMISSION_DENIED))
        // Closing the sheet still ends on the trips list, yet no service starts and the backend
        // records trip_permission false.
        screen.tapSheet("Close")
        AppSession.idleUntil { activity.screen() is TripsFragment }
        assertNull(shadowOf(application).nextStartedService)
        assertFalse(trip("14").getJSONArray("students").getJSONObject(0).getBoolean("trip_permission"))
        // BACK_TO_TRIP on a trip that is not a tripType one asks no status: the student without one stays listed
        assertEquals(listOf(false, true, false, true), activity.openTrip("Club trip", 1).panels())
    }

    @Test
    fun locationServiceSendsTheDevicePositionsAsJsonToTheBackendSocket() {
        AppSession.signIn(UserRole.BUS_SUPERVISOR)
        // Built and started directly with trip id "14", outside the attendance screen, under the
        // signed-in supervisor.
        val service = Robolectric.buildService(LocationService::class.java, Intent().putExtra("TripId", "14"))
            .create().startCommand(0, 1).get()
        // Starting the service puts it in the foreground with a notification.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val locationManager = shadowOf(application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // send simulates a GPS fix at longitude 46.5 stamped with the current elapsed time, then
        // runs the looper for six seconds.
        fun send(latitude: Double) = locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = 46.5
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) } // past the minimum interval
        // The first fix is taken with the user id "driver", the second with "6"; the wait ends
        // once the stored latitude is "24.5".
        application.prefs.userId = "driver"
        send(1.5)
        application.prefs.userId = "6"
        send(24.5)
        AppSession.idleUntil { backend("api/bus/trips/14/location").optJSONObject("data")?.opt("latitude") == "24.5" }
        val location = backend("api/bus/trips/14/location").getJSONObject("data")
        // the position taken with a user id that is not a number was not sent
        assertEquals(
            listOf("14", "24.5", "46.5", 6, 2, 1),
            listOf("trip_id", "latitude", "longitude", "user_id", "user_type", "received").map { location.get(it) }
        )
    }
}
