/*
 * Launches the app as a guardian and drives the home fragment: header, shortcuts, upcoming virtual
 * classes, the children list, live tracking and the force-update dialog. The home helper writes
 * the active child id and the token to prefs before launch: with a child the home lists that
 * child's virtual classes and has no children list, without one it lists the children and no
 * classes. The token chooses how the backend answers, and an outdated-app token brings the update
 * dialog. The extension helpers wait for asynchronous loads with idleUntil before they tap rows or
 * bottom sheets or read started intents.
 */
package com.dratelin.home

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.R
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.home.guardian.GuardianHomeFragment
import com.dratelin.home.guardian.livetracking.LiveTrackingFragment
import com.dratelin.main.MainActivity
import com.dratelin.rows
import com.dratelin.screen
import com.dratelin.sheet
import com.dratelin.tapSheet
import com.dratelin.text
import com.dratelin.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job D1: the guardian home with its header, shortcuts, live tracking, virtual classes and children. */
@RunWith(RobolectricTestRunner::class)
class GuardianHomeTest : BackendTest() {

    private val application = ApplicationProvider.getApplicationContext<Application>()

    /** The home of the guardian with the active child [childId] (none when null), signed in with [token]. */
    private fun home(childId: String? = "3", token: String = "guardian-token"): GuardianHomeFragment {
        AppSession.signIn(UserRole.GUARDIAN)
        // These prefs are written after signIn and before launch, so the launched home reads these
        // values in its first load.
        application.prefs.childId = childId
        application.prefs.authenticationToken = token
        val activity = AppSession.launch()
        // Right after launch the current screen may be missing or still have no view, so the cast
        // waits until it has one.
        AppSession.idleUntil { activity.screen()?.view != null }
        return activity.screen() as GuardianHomeFragment
    }

    private fun GuardianHomeFragment.tapLiveTracking() {
        // Until tripPermission has loaded, tapping the shortcut would act before the permission is
        // known, so the tap waits for it.
        AppSession.idleUntil { viewModel.tripPermission != null }
        rows(R.id.recycler_view_fragment_home_shortcuts, 1)[0].performClick()
        AppSession.idle()
    }

    /** Waits until the home's own load (the progress that the shortcuts follow) has answered. */
    private fun GuardianHomeFragment.awaitHomeAnswer() = apply {
        val progress = requireView().findViewById<View>(R.id.progress_bar_fragment_home_dashboard)
        // The progress turns GONE when the home's request has answered, whether it succeeded or
        // failed.
        AppSession.idleUntil { progress.visibility == View.GONE }
    }

    private fun GuardianHomeFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    @Test
    fun homeShowsTheUserShortcutsAndTheActiveChildsVirtualClassesAndTracksTheBus() {
        val home = home()
        AppSession.idleUntil { "Khalid Nasser" in home.requireView().texts() }
        assertEquals("Live tracking", home.rows(R.id.recycler_view_fragment_home_shortcuts, 1)[0].texts()[0])
        assertEquals(
            listOf("Mathematics live class", "First period", "Science lab tour", "Second period",
                "English reading circle", "Third period"),
            home.rows(R.id.recycler_view_fragment_home_upcoming_vcr, 3).flatMap { it.texts() }
        )
        // With an active child the children list never gets an adapter.
        assertNull(home.list(R.id.recycler_view_fragment_home_student_lists).adapter)
        home.tapLiveTracking()
        val activity = home.requireActivity()
        // Evaluated again on each poll, since the tracking screen replaces the home
        // asynchronously; the safe cast gives null while another screen is shown.
        val location = {
            (activity.screen() as? LiveTrackingFragment)?.view?.text(R.id.text_view_fragment_live_tracking_location)
        }
        AppSession.idleUntil { location()?.startsWith("Lat") == true }
        assertEquals("Latitude: 24.7136\nLongitude: 46.6753", location())
    }

    @Test
    fun withoutAnActiveChildTheChildrenShowAndViewProfileMakesOneActive() {
        val home = home(childId = null)
        val children = home.rows(R.id.recycler_view_fragment_home_student_lists, 2)
        assertEquals(listOf("Sara Khalid", "Yousef Khalid"), children.map { it.texts()[0] })
        assertNull(home.list(R.id.recycler_view_fragment_home_upcoming_vcr).adapter)
        // View profile on the second child makes it the active child and restarts MainActivity as
        // a new cleared task, so the home reloads for that child.
        children[1].findViewById<View>(R.id.row_student_list_view_profile).performClick()
        assertEquals("5", application.prefs.childId)
        val main = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
    }

    @Test
    fun virtualClassesLaunchWithPasscodeWithUrlOnlyOrShowNoRecord() {
        val home = home()
        val activity = home.requireActivity()
        val vcrs = home.rows(R.id.recycler_view_fragment_home_upcoming_vcr, 3)
        vcrs[0].performClick()
        // The first class has a passcode: the sheet copies it to the clipboard and then opens the
        // meeting url.
        home.tapSheet("Copy and continue")
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("482913", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("https://zoom.example.org/j/7100", shadowOf(activity).nextStartedActivity.dataString)
        // The second class has only a url, so its sheet offers Launch and opens that url.
        vcrs[1].performClick()
        home.tapSheet("Launch")
        assertEquals("https://meet.example.org/science-lab", shadowOf(activity).nextStartedActivity.dataString)
        // The third class has no record, so a message sheet shows and Close starts no activity,
        // which leaves nextStartedActivity null.
        vcrs[2].performClick()
        AppSession.idleUntil { home.sheet() != null }
        assertEquals("No record found", home.sheet()!!.text(R.id.text_view_bottom_sheet_message_title))
        home.tapSheet("Close")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun liveTrackingWithoutTripPermissionShowsTheLocationMessage() {
        // Child "5" has no trip permission, so the tap shows the location message sheet and the
        // home stays the current screen.
        val home = home(childId = "5")
        home.tapLiveTracking()
        AppSession.idleUntil { home.sheet() != null }
        assertEquals(
            home.getString(R.string.guardian_location_msg),
            home.sheet()!!.text(R.id.text_view_bottom_sheet_message_message)
        )
        assertTrue(home.requireActivity().screen() is GuardianHomeFragment)
    }

    @Test
    fun code426OpensTheForceUpdateDialogAndAnotherErrorDoesNot() {
        // An unknown token fails with another error, so no AlertDialog may have been shown.
        home(token = "unknown-token").awaitHomeAnswer()
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
        val activity = home(token = "outdated-app-token").awaitHomeAnswer().requireActivity()
        // The shown dialogs build up over both launches in this test; single() passes only because
        // the first launch showed none.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text
        assertEquals(application.getString(R.string.message_update_application_dialog), message)
        // The positive button opens the store details page for this app's package name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppSession.idle()
        val store = shadowOf(activity).nextStartedActivity.dataString
        assertEquals("https://play.google.com/store/apps/details?id=${application.packageName}", store)
    }
}
