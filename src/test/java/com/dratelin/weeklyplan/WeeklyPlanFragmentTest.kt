package com.dratelin.weeklyplan

import android.app.DownloadManager
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.BackgroundColor
import com.dratelin.data.models.user.UserRole
import com.dratelin.openDrawerItem
import com.dratelin.screen
import com.dratelin.texts
import com.dratelin.weeklyplan.attachmentsbottomsheet.AttachmentsBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The weekly plan (job H1) and its attachments (job H2), from the drawer against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WeeklyPlanFragmentTest : BackendTest() {

    private lateinit var activity: FragmentActivity
    private val navController get() = activity.findNavController(R.id.fragment_activity_main_navigation)
    private val days get() = activity.findViewById<LinearLayout>(R.id.linear_layout_fragment_weekly_plan_days)

    private fun shown() = days.texts()

    private fun monthDays() = shown().filter { it.matches(Regex("\\d\\d/\\d\\d")) }

    private fun openWeeklyPlan(role: UserRole) {
        AppSession.signIn(role)
        activity = AppSession.launch() as FragmentActivity
        activity.openDrawerItem(R.id.item_menu_activity_main_navigation_view_weekly_plan)
        AppSession.idleUntil { shown().isNotEmpty() }
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** The only download asked for: its url and its Authtoken header. */
    private fun pdfRequest(): Pair<String, String?> {
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        return request.uri.toString() to request.requestHeaders.firstOrNull { it.first == "Authtoken" }?.second
    }

    /** The preparation's attachments sheet, opened by a tap on the preparation at [index] of the days list. */
    private fun openAttachments(index: Int): RecyclerView {
        days.getChildAt(index).performClick()
        AppSession.idle()
        val sheet = activity.screen()!!.childFragmentManager.findFragmentByTag("AttachmentsBottomSheetFragment") as AttachmentsBottomSheetFragment
        return sheet.requireView().findViewById(R.id.recycler_view_weekly_attachments)
    }

    /** The week's days in dd/MM with their preparations; next asks from its first day + 7, previous up to first day - 7. */
    @Test
    fun studentMovesBetweenWeeksAndDownloadsThePdf() {
        openWeeklyPlan(UserRole.STUDENT)
        assertEquals(listOf("10/03", "11/03", "12/03", "13/03", "14/03"), monthDays())
        assertEquals("Adding fractions\nFractions with like denominators\nAttachments: 2", shown()[1])
        click(R.id.button_fragment_weekly_plan_next)
        AppSession.idleUntil { monthDays() == listOf("17/03", "18/03", "19/03", "20/03", "21/03") }
        assertEquals("Photosynthesis\nHow plants make food\nAttachments: 1", shown()[2])
        click(R.id.button_fragment_weekly_plan_previous)
        AppSession.idleUntil { monthDays().firstOrNull() == "10/03" }
        click(R.id.button_fragment_weekly_plan_pdf)
        assertEquals(
            "https://api.lms.example/v2/courses/get_weekly_plan_as_PDF?start=2024-03-10&end=2024-03-14" to "student-token",
            pdfRequest()
        )
        // A week without preparations: "No Results" with an empty list of days.
        click(R.id.button_fragment_weekly_plan_previous)
        AppSession.idleUntil { shown().isEmpty() }
        assertFalse(activity.findViewById<Button>(R.id.button_fragment_weekly_plan_pdf).isEnabled)
    }

    /** A guardian sees the active child's plan and gets its PDF with the child's id; an error answer keeps no days. */
    @Test
    fun guardianGetsTheChildsPlanAndAnErrorKeepsNoDays() {
        openWeeklyPlan(UserRole.GUARDIAN)
        assertEquals("10/03", shown().first())
        click(R.id.button_fragment_weekly_plan_pdf)
        assertEquals(
            "https://api.lms.example/v2/courses/get_weekly_plan_as_PDF?start=2024-03-10&end=2024-03-14&student_user_id=3" to "guardian-token",
            pdfRequest()
        )
        activity.prefs.authenticationToken = "expired"
        click(R.id.button_fragment_weekly_plan_next)
        AppSession.idleUntil { activity.findViewById<View>(R.id.error_view_fragment_weekly_plan).isVisible }
        assertEquals(emptyList<String>(), shown())
        assertFalse(activity.findViewById<Button>(R.id.button_fragment_weekly_plan_pdf).isEnabled)
    }

    /** A preparation's attachments; a tap opens the details of that attachment, on its colour. */
    @Test
    fun attachmentOpensItsDetailsOnItsColour() {
        openWeeklyPlan(UserRole.STUDENT)
        val attachments = openAttachments(1)
        assertEquals(listOf("Fractions worksheet", "Number line"), attachments.texts())
        attachments.getChildAt(0).performClick()
        AppSession.idle()
        assertEquals("61", navController.currentBackStackEntry?.arguments?.getString("attachmentId"))
        val type = activity.findViewById<TextView>(R.id.text_view_fragment_attachment_details_type)
        AppSession.idleUntil { type.text.toString() == "PDF" }
        assertEquals("Fractions worksheet", activity.findViewById<TextView>(R.id.text_view_fragment_attachment_details_title).text.toString())
        assertEquals(ContextCompat.getColor(activity, BackgroundColor.BLUE.colorId), ((type.parent as View).background as ColorDrawable).color)
    }

    /** An unsupported attachment shows the toast and stays; one without a colour opens on GRAY. */
    @Test
    fun unsupportedAttachmentShowsTheToastAndNoColourIsGray() {
        openWeeklyPlan(UserRole.STUDENT)
        openAttachments(2).getChildAt(0).performClick()
        assertEquals(activity.getString(R.string.toast_dlp_type), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.item_menu_activity_main_navigation_view_weekly_plan, navController.currentDestination?.id)
        openAttachments(1).getChildAt(1).performClick()
        AppSession.idle()
        val arguments = navController.currentBackStackEntry?.arguments
        assertEquals("62", arguments?.getString("attachmentId"))
        assertEquals(BackgroundColor.GRAY, arguments?.getSerializable("backgroundColor"))
    }
}
