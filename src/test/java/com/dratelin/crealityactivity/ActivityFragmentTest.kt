/*
 * Drives the student's activities screen in a launched app session: each test signs in as a
 * student, opens the screen from the drawer and waits for the three-row list before it acts. The
 * filter chips and the recycler list are looked up again on each access, so they always follow the
 * views that the fragment currently shows. Tests then click chips or rows and read the started
 * intents, the error view and the list texts, waiting with idleUntil because every load answers
 * asynchronously.
 */
package com.dratelin.crealityactivity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.core.activities.WebViewActivity
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.custom.views.QuickFilterView
import com.dratelin.core.utils.android.WEB_VIEW_TITLE
import com.dratelin.core.utils.android.WEB_VIEW_URL
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.openDrawerItem
import com.dratelin.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The student's activities (job E1), from the drawer against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ActivityFragmentTest : BackendTest() {

    private lateinit var activity: Activity
    /**
     * Child 0 of the QuickFilterView is the chip row, so filters.getChildAt(i) is the i-th chip,
     * with "All" at index 0 and the courses after it in server order.
     */
    private val filters get() = activity.findViewById<QuickFilterView>(R.id.filter_view_fragment_activity).getChildAt(0) as ViewGroup
    private val list get() = activity.findViewById<RecyclerView>(R.id.recycler_view_fragment_activity)

    private fun openActivities() {
        AppSession.signIn(UserRole.STUDENT)
        activity = AppSession.launch()
        activity.openDrawerItem(R.id.item_menu_activity_main_navigation_view_creality_activity)
        // Waiting for exactly three rows means the unfiltered load has answered, so each test
        // starts from the full list.
        AppSession.idleUntil { list.texts().size == 3 }
    }

    /** The courses after "All", selected first, whose key "0" goes as no course: every activity; a course shows its own. */
    @Test
    fun coursesFilterTheStudentsActivities() {
        openActivities()
        assertEquals(listOf("All", "Mathematics", "Science", "English"), filters.texts())
        assertEquals(listOf("Fractions game", "Plant cells report", "Spelling bee"), list.texts())
        // Index 1 is the first course after "All", so the list narrows to that course's single
        // activity.
        filters.getChildAt(1).performClick()
        AppSession.idleUntil { list.texts() == listOf("Fractions game") }
    }

    /** A start action opens its url even with the submission flag; a submission opens the page with the session. */
    @Test
    fun startActionWinsOverSubmissionPage() {
        openActivities()
        // Row 2 has a start action, so it launches an ACTION_VIEW intent for its own url and not
        // the in-app web page.
        list.getChildAt(2).performClick()
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, start.action)
        assertEquals("https://activities.example.org/spelling", start.dataString)
        // Row 1 has no start action, so it opens WebViewActivity with a url built from the session
        // token, the user id and the activity id, and with its title as the page title.
        list.getChildAt(1).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals(
            "https://portal.example/CrealityActivities/redirect_mobile_activity_details?Authtoken=student-token&user_id=3&activity_id=42",
            page.getStringExtra(WEB_VIEW_URL)
        )
        assertEquals("Plant cells report", page.getStringExtra(WEB_VIEW_TITLE))
    }

    /** A refused request shows the server's message; retry loads the selected course again. */
    @Test
    fun errorThenRetryLoadsTheSelectedCourse() {
        openActivities()
        // With a token that the backend refuses, the next request fails, which is what makes the
        // error view appear.
        activity.prefs.authenticationToken = "expired"
        filters.getChildAt(2).performClick()
        val error = activity.findViewById<ErrorView>(R.id.error_view_fragment_activity)
        val progress = activity.findViewById<View>(R.id.progress_bar_fragment_activity)
        // Both conditions are needed: the error view turns visible and the progress bar goes away
        // only once the failed request has finished.
        AppSession.idleUntil { error.isVisible && !progress.isVisible }
        assertEquals("Unauthenticated", (error.getChildAt(0) as TextView).text.toString())
        // The valid token comes back before retry, so the repeated request succeeds; the single
        // Science row then proves that retry reused chip 2 and not "All".
        activity.prefs.authenticationToken = "student-token"
        (error.getChildAt(1) as Button).performClick()
        AppSession.idleUntil { !error.isVisible && list.texts() == listOf("Plant cells report") }
    }
}
