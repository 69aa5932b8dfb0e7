/*
 * Opens the guardian's trips log from the drawer and checks the texts and status colours of the
 * first rows in its list. The taller h1200dp screen gives the list room to lay out all four rows,
 * which rows needs because it waits until both the adapter count and the child count reach four.
 */
package com.dratelin.bustracking

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.R
import com.dratelin.data.models.user.UserRole
import com.dratelin.openDrawerItem
import com.dratelin.rows
import com.dratelin.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job C3: the guardian's trips log shows each trip's student row and its status rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TripLogTest : BackendTest() {

    @Test
    fun tripsLogShowsTheStudentAndStatusRowsOfTheActiveChildsTrips() {
        AppSession.signIn(UserRole.GUARDIAN)
        val log = AppSession.launch().openDrawerItem(R.id.item_menu_activity_main_navigation_view_trips_stds)
        // Rows 0 and 2 are trip rows showing student, school, class, time, from, to and status;
        // row 1 is a status row with a time and a status.
        val rows = log.rows(R.id.recycler_view_fragment_student_trip_log, 4)
        assertEquals(
            listOf("Sara Khalid", "Dratelin Model School", "Grade 7 - A", "2024-03-10 06:40:00", "Home", "School",
                "On board"),
            rows[0].texts()
        )
        // subList(4, 6) takes the from and to texts, so the second trip runs from School to Home.
        assertEquals(listOf("School", "Home"), rows[2].texts().subList(4, 6))
        assertEquals(listOf("2024-03-10 06:40:00", "On board"), rows[1].texts())
        // The trip row's status and the status row's status both use the on board colour.
        val onBoard = ContextCompat.getColor(log.requireContext(), R.color.color_trip_status_on_board)
        assertEquals(onBoard, rows[0].findViewById<TextView>(R.id.row_student_list_status_text_view).currentTextColor)
        assertEquals(onBoard, rows[1].findViewById<TextView>(R.id.row_student_status_status_text_view).currentTextColor)
    }
}
