/*
 * Opens the student's schedule through the drawer and reads it as the flat list of texts under the
 * days container, in on-screen order. openSchedule signs in, optionally replaces the token before
 * launch, and then taps the drawer item; the tests wait with idleUntil because the schedule loads
 * after the screen shows. One test checks day and slot grouping and the hide-empty checkbox, the
 * other the error view and its retry.
 */
package com.dratelin.schedule

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.R
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.openDrawerItem
import com.dratelin.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The student's schedule by day (job G1), from the drawer against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest : BackendTest() {

    private lateinit var activity: Activity

    private fun shown() = activity.findViewById<View>(R.id.linear_layout_fragment_schedule_days).texts()

    private fun openSchedule(token: String? = null) {
        AppSession.signIn(UserRole.STUDENT)
        // Set after signIn and before launch, so the first schedule request already uses this
        // token.
        token?.let { ApplicationProvider.getApplicationContext<Context>().prefs.authenticationToken = it }
        activity = AppSession.launch()
        activity.openDrawerItem(R.id.item_menu_activity_main_navigation_view_schedule)
    }

    /** Slots sent under "sunday" go to Sunday; every time slot is listed under every day, the empty ones hidden on request. */
    @Test
    fun scheduleShowsEveryDayWithItsTimeSlots() {
        openSchedule()
        AppSession.idleUntil { shown().isNotEmpty() }
        assertEquals(
            listOf("Sunday", "First period", "Mathematics\nOmar Haddad", "Second period", "Science\nOmar Haddad", "Third period", "Monday"),
            shown().take(7)
        )
        assertEquals(listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday"), shown().filter { it.endsWith("day") })
        // 15 periods over five days means three slots under each day; hiding empty ones leaves 10.
        assertEquals(15, shown().count { it.endsWith("period") })
        activity.findViewById<CheckBox>(R.id.check_box_fragment_schedule_hide_empty).performClick()
        AppSession.idleUntil { shown().count { it.endsWith("period") } == 10 }
        assertEquals(listOf("Sunday", "First period", "Mathematics\nOmar Haddad", "Second period", "Science\nOmar Haddad", "Monday"), shown().take(6))
    }

    /** A refused request is shown as an error; "No Results" (a student without a schedule) is an empty schedule. */
    @Test
    fun errorStaysAnErrorAndNoResultsIsAnEmptySchedule() {
        openSchedule(token = "expired")
        val error = activity.findViewById<ErrorView>(R.id.error_view_fragment_schedule)
        val progress = activity.findViewById<View>(R.id.progress_bar_fragment_schedule)
        AppSession.idleUntil { error.isVisible && !progress.isVisible }
        assertEquals("Unauthenticated", (error.getChildAt(0) as TextView).text.toString())
        // A valid token before Retry lets the reload succeed; this student's answer is No Results,
        // shown as an empty list rather than an error.
        activity.prefs.authenticationToken = "noura-token"
        (error.getChildAt(1) as Button).performClick()
        AppSession.idleUntil { !error.isVisible && !progress.isVisible }
        assertEquals(emptyList<String>(), shown())
    }
}
