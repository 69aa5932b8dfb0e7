/*
 * Drives MainActivity under Robolectric against the backend that BackendTest provides. Each test
 * signs in with a role through start, which can also adjust Prefs before AppSession.launch. It
 * then reads the drawer's menu, its header views or the nav controller's destination. Menu taps go
 * through click, which runs the item's action and then lets queued work finish, and started takes
 * the next activity intent from the application's shadow so links can be checked as extras. The
 * activity field is replaced by each launch, so drawer, nav and headerView read whichever activity
 * was stored last.
 */
package com.dratelin.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.core.activities.WebViewActivity
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.prefs.Prefs
import com.dratelin.home.parentchild.ParentChildActivity
import com.dratelin.main.logout.ConfirmLogoutBottomSheet
import com.dratelin.splash.SplashActivity
import com.dratelin.utils.views.dialogs.listbottomsheet.ListBottomSheetFragment
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen's jobs, reached from the launcher through the role's drawer. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : BackendTest() {
    /**
     * Looked up on every read, so it is the application Robolectric created for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Set by start and by the notification test's own launcher; the getters below read it, so
     * using them before a launch throws an uninitialized lateinit error.
     */
    private lateinit var activity: MainActivity
    private val drawer get() = activity.findViewById<NavigationView>(R.id.navigation_view_activity_main)
    private val nav get() = activity.findNavController(R.id.fragment_activity_main_navigation)

    /**
     * setUp runs after signIn, so its values are the ones in place when launch reads the prefs.
     * The cast throws if the launch lands on another activity, and the result is also stored in
     * activity.
     */
    private fun start(role: UserRole, setUp: Prefs.() -> Unit = {}): MainActivity {
        AppSession.signIn(role)
        app.prefs.setUp()
        return (AppSession.launch() as MainActivity).also { activity = it }
    }

    /**
     * Moves the session to school "2" under the given user and token; callers add role-specific
     * prefs such as childId or schoolChat on top.
     */
    private fun Prefs.girlsSchool(id: String, token: String) {
        userId = id
        authenticationToken = token
        schoolId = "2"
        schoolName = "Dratelin Girls School"
    }

    /**
     * An item missing from the current menu counts as hidden, since a null result never equals
     * true.
     */
    private fun shown(id: Int) = drawer.menu.findItem(id)?.isVisible == true
    /**
     * Every item id in menu order, hidden ones included, so the list can be compared with a
     * freshly inflated menu resource.
     */
    private fun ids() = List(drawer.menu.size()) { drawer.menu.getItem(it).itemId }
    /**
     * Only visible items, which is what the search filter changes.
     */
    private fun titles() = List(drawer.menu.size()) { drawer.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    /**
     * Inflates the named menu resource into a throwaway MenuBuilder and returns its item ids in
     * order, as the expected value for ids().
     */
    private fun menu(name: String) = MenuBuilder(activity).also {
        activity.menuInflater.inflate(activity.resources.getIdentifier(name, "menu", activity.packageName), it)
    }.let { m -> List(m.size()) { m.getItem(it).itemId } }

    private fun click(id: Int) {
        // Runs the same handler as a tap on the drawer item; idling afterwards lets navigation or
        // an activity start complete before the caller checks it.
        drawer.menu.performIdentifierAction(id, 0)
        AppSession.idle()
    }

    /**
     * The drawer's first header holds the name, avatar, search box, close button and actions
     * toggle used below.
     */
    private fun <T : View> headerView(id: Int) = drawer.getHeaderView(0).findViewById<T>(id)
    /**
     * nextStartedActivity removes the intent it returns, so each call sees the following start,
     * and null once none is left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * The !! throws if the click started no activity.
     */
    private fun url(id: Int) = click(id).let { started()!!.getStringExtra("url") }

    /** Lets animations end: the drawer's moves on when it is drawn. */
    private fun settle() {
        // Advances the main looper by 700 ms so pending animation callbacks run before the forced
        // draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // Draws the whole window into an offscreen bitmap of the same size.
        activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        AppSession.idle()
    }

    private fun toggleActions() {
        // Each call flips the drawer between the main menu and the actions menu, so tests call it
        // in pairs to get back.
        headerView<View>(R.id.image_view_header_activity_main_navigation_view_toggle_actions_menu).performClick()
        settle()
    }

    /** Settings reached MainFragment once the weak password warning of the seed's school shows. */
    private fun awaitSettings() = AppSession.idleUntil {
        // The safe call treats a layout without that view as not yet showing it.
        activity.findViewById<View>(R.id.text_view_fragment_main_weak_password)?.isVisible == true
    }

    @Test
    fun headerAndDestinations() {
        // The header shows switchSchoolName when it is set, a guardian's header hides the rating,
        // and the home screen keeps the toolbar hidden.
        start(UserRole.GUARDIAN) { switchSchoolName = "Dratelin Boys Campus" }
        assertEquals("Dratelin Boys Campus", headerView<TextView>(R.id.text_view_header_activity_main_navigation_view_school_name).text)
        assertFalse(headerView<View>(R.id.text_view_header_activity_main_navigation_view_rating).isVisible)
        assertFalse(activity.toolbar!!.isVisible)

        // The avatar leads to the profile destination, where the toolbar appears and its title can
        // be changed.
        headerView<View>(R.id.image_view_header_activity_main_navigation_view_avatar).performClick()
        AppSession.idle()
        assertEquals(R.id.item_menu_activity_main_navigation_view_profile, nav.currentDestination!!.id)
        assertTrue(activity.toolbar!!.isVisible)
        activity.changeToolbarTitle("Profile of Khalid")
        assertEquals("Profile of Khalid", activity.supportActionBar!!.title)

        val root = activity.findViewById<DrawerLayout>(R.id.drawer_layout_activity_main_root)
        activity.openDrawerMenu()
        settle()
        assertTrue(root.isDrawerOpen(drawer))
        // Back with the drawer open only closes the drawer; the profile stays the current
        // destination.
        activity.onBackPressed()
        settle()
        assertFalse(root.isDrawerOpen(drawer))
        assertEquals(R.id.item_menu_activity_main_navigation_view_profile, nav.currentDestination!!.id)

        // Back on home, the toolbar is hidden again.
        activity.goToFragment(R.id.item_menu_activity_main_bottom_navigation_view_home)
        AppSession.idle()
        assertEquals(R.id.item_menu_activity_main_bottom_navigation_view_home, nav.currentDestination!!.id)
        assertFalse(activity.toolbar!!.isVisible)
    }

    @Test
    fun schoolSettingsDriveTheMenu() {
        // The student session gets its settings from the backend, so both checks wait on loaded
        // data rather than the first frame.
        start(UserRole.STUDENT)
        awaitSettings()
        // The school's inspireLink "1" keeps success partners once the restriction settings (asked for after the
        // school settings, as this copy is) have arrived.
        val restrictions = activity.viewModel.successPartnerVisibilitySettings().apply { observeForever { } }
        AppSession.idleUntil { restrictions.value != null }
        assertTrue(shown(R.id.item_menu_activity_main_navigation_view_success_partners))
        assertTrue(shown(R.id.item_menu_activity_main_navigation_view_program_academy))

        // The girls school's guardian, whose school allows neither (the previous session's settings are read at start).
        start(UserRole.GUARDIAN) {
            girlsSchool("11", "girls-guardian-token")
            childId = "10"
            // Both flags set to "0" are what hide the virtual classroom and chat items below.
            allowParentAccessToSmartClass = "0"
            schoolChat = "0"
        }
        assertFalse(shown(R.id.item_menu_activity_main_navigation_view_virtual_class_room))
        assertFalse(shown(R.id.item_menu_activity_main_navigation_view_chat))
        // The actions menu shown and closed again brings the main menu back with the same rules.
        toggleActions()
        toggleActions()
        assertFalse(shown(R.id.item_menu_activity_main_navigation_view_virtual_class_room))
        assertFalse(shown(R.id.item_menu_activity_main_navigation_view_chat))
    }

    @Test
    fun flavorRules() {
        // FLAVOR is written directly, so the finally puts "flagship" back even when an assertion
        // fails.
        try {
            BuildConfig.FLAVOR = "lite"
            start(UserRole.GUARDIAN)
            // Waited for, not asserted, because the item appears only after the guardian's
            // settings have been applied.
            AppSession.idleUntil { shown(R.id.item_menu_activity_main_navigation_view_online_claims_invoices) }

            BuildConfig.FLAVOR = "partnerone"
            start(UserRole.STUDENT)
            awaitSettings()
            // Under partnerone the academy item is hidden once the student's settings arrive.
            AppSession.idleUntil { !shown(R.id.item_menu_activity_main_navigation_view_program_academy) }

            BuildConfig.FLAVOR = "partnertwo"
            start(UserRole.GUARDIAN)
            assertFalse(shown(R.id.item_menu_activity_main_navigation_view_program_academy))
            assertFalse(shown(R.id.item_menu_activity_main_navigation_view_virtual_class_room))
            assertTrue(shown(R.id.item_menu_activity_main_navigation_view_trips_stds))
            // Under partnertwo the avatar does not open the profile; the destination stays home.
            headerView<View>(R.id.image_view_header_activity_main_navigation_view_avatar).performClick()
            AppSession.idle()
            assertEquals(R.id.item_menu_activity_main_bottom_navigation_view_home, nav.currentDestination!!.id)
        } finally {
            BuildConfig.FLAVOR = "flagship"
        }
    }

    @Test
    fun webLinksCarryTheSession() {
        start(UserRole.GUARDIAN)
        AppSession.idleUntil { shown(R.id.item_menu_activity_main_navigation_view_online_claims_invoices) }
        // The guardian's token is appended as Authtoken; canteens and fees also carry user_id 4,
        // while the weekly plan carries user_id 3 and value=weekly.
        assertEquals(
            "https://portal.example/invoices/redirect_payment_from_mobile?Authtoken=guardian-token",
            url(R.id.item_menu_activity_main_navigation_view_online_claims_invoices)
        )
        assertEquals(
            "https://portal.example/wallets/redirect_from_mobile_my_wallet?Authtoken=guardian-token&user_id=4",
            url(R.id.item_menu_activity_main_navigation_view_canteens)
        )
        assertEquals("https://fees.example.org/details?Authtoken=guardian-token&user_id=4", url(R.id.item_menu_activity_main_navigation_view_fees_details))
        click(R.id.item_menu_activity_main_navigation_view_weekly_plan_web_view)
        val weeklyPlan = started()!!
        assertEquals(
            "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=guardian-token&user_id=3&value=weekly",
            weeklyPlan.getStringExtra("url")
        )
        // Building WebViewActivity from the captured intent checks that it takes the weekly plan
        // title and loads exactly the url extra.
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, weeklyPlan).setup().get()
        assertEquals(activity.getString(R.string.title_menu_activity_main_navigation_view_weekly_plan), webView.supportActionBar!!.title)
        assertEquals(weeklyPlan.getStringExtra("url"), shadowOf(webView.findViewById<WebView>(R.id.web_view_activity_web_view)).lastLoadedUrl)

        // The click is repeated inside the wait because the academy link comes with data that may
        // arrive later, and started() consumes whatever each click started.
        AppSession.idleUntil {
            click(R.id.item_menu_activity_main_navigation_view_program_academy)
            started()?.getStringExtra("url") == "https://academy.example.org/dratelin-model"
        }
        click(R.id.item_menu_activity_main_navigation_view_success_partners)
        // Success partners opens the store page as the intent's data, not as a url extra.
        assertEquals("https://play.google.com/store/apps/details?id=com.dratelin.successpartner", started()!!.dataString)
    }

    @Test
    fun importantLinkOpensFromTheListSheet() {
        start(UserRole.STUDENT)
        // Waits for the links so the sheet has rows when the item is tapped.
        AppSession.idleUntil { activity.viewModel.getImportantLinks().isNotEmpty() }
        click(R.id.item_menu_activity_main_navigation_view_important_links)
        assertEquals(R.id.item_menu_activity_main_navigation_view_list_bottom_sheet, nav.currentDestination!!.id)
        // The sheet lives in the nav host's child fragment manager; single() fails if there is
        // none or more than one.
        val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<ListBottomSheetFragment>().single()
        // The row at child index 1 is the one whose url and title are asserted next.
        sheet.requireView().findViewById<LinearLayout>(R.id.linear_layout_bottom_sheet_list_items).getChildAt(1).performClick()
        AppSession.idle()
        val link = started()!!
        assertEquals("https://library.example.org", link.getStringExtra("url"))
        assertEquals("School library", link.getStringExtra("title"))
    }

    @Test
    fun actionsMenuToggleReappliesTheSettings() {
        // The admin item appears only after the school's settings arrive, hence the wait.
        start(UserRole.ADMIN)
        // The seed's school is a Kherkom school whose admins may add virtual classes.
        AppSession.idleUntil { shown(R.id.item_menu_activity_main_navigation_view_virtual_class_room_admin) }
        toggleActions()
        // The actions menu replaces the drawer's items wholesale, so the ids equal the inflated
        // admin actions resource; toggling back restores the admin menu, and its settings-driven
        // item shows again.
        assertEquals(menu("menu_activity_main_admin_actions_navigation_view"), ids())
        toggleActions()
        assertEquals(menu("menu_activity_main_admin_navigation_view"), ids())
        AppSession.idleUntil { shown(R.id.item_menu_activity_main_navigation_view_virtual_class_room_admin) }
    }

    @Test
    fun drawerSearchFiltersTheVisibleItems() {
        start(UserRole.TEACHER) {
            girlsSchool("9", "girls-teacher-token")
            // schoolChat "0" hides the chat item for this school.
            schoolChat = "0"
        }
        awaitSettings()
        AppSession.idleUntil { !shown(R.id.item_menu_activity_main_navigation_view_success_partners) }
        val all = titles()
        assertFalse("Chat" in all)
        val search = headerView<EditText>(R.id.edit_text_header_activity_main_navigation_view_search)
        // The filter ignores case: "MAIL" leaves only "Mailbox".
        search.setText("MAIL")
        assertEquals(listOf("Mailbox"), titles())
        // The rebuilt items keep their links.
        search.setText("portal")
        // The teacher's weekly plan link carries the token and value=weekly but no user_id.
        assertEquals(
            "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=girls-teacher-token&value=weekly",
            url(R.id.item_menu_activity_main_navigation_view_weekly_plan_web_view)
        )
        // Chat is hidden by the school setting, so searching for it shows nothing rather than the
        // hidden item.
        search.setText("chat")
        assertEquals(emptyList<String>(), titles())
        // Closing the search brings back exactly the visible items from before it.
        headerView<View>(R.id.image_view_header_activity_main_navigation_search_close).performClick()
        assertEquals(all, titles())
    }

    @Test
    fun logoutEndsTheSessionAfterConfirmation() {
        start(UserRole.STUDENT)
        toggleActions()
        // Logout is in the actions menu, hence the toggle first.
        click(R.id.item_menu_activity_main_navigation_view_logout)
        // While the confirmation sheet is open the logout item stays disabled; No enables it again
        // and keeps the token.
        assertFalse(drawer.menu.findItem(R.id.item_menu_activity_main_navigation_view_logout).isEnabled)
        fun sheet() = activity.supportFragmentManager.findFragmentByTag("ConfirmLogoutBottomSheet") as ConfirmLogoutBottomSheet
        sheet().requireView().findViewById<View>(R.id.button_bottom_sheet_confirm_logout_no).performClick()
        AppSession.idle()
        assertTrue(drawer.menu.findItem(R.id.item_menu_activity_main_navigation_view_logout).isEnabled)
        assertEquals("student-token", app.prefs.authenticationToken)

        click(R.id.item_menu_activity_main_navigation_view_logout)
        sheet().requireView().findViewById<View>(R.id.button_bottom_sheet_confirm_logout_yes).performClick()
        // Yes clears the token and starts SplashActivity in a new, cleared task.
        AppSession.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val splash = started()!!
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.flags)
        assertEquals(null, app.prefs.authenticationToken)
    }

    @Test
    fun guardianWithoutActiveChildPicksOneFromTheChildList() {
        // With no childId the guardian gets the no-active-student menu.
        start(UserRole.GUARDIAN) { childId = null }
        assertEquals(menu("menu_activity_main_guardian_no_active_student_navigation_view"), ids())
        click(R.id.item_menu_activity_main_navigation_view_child_list)
        val intent = started()!!
        // The default is true, so this only passes when the extra is present and false.
        assertFalse(intent.getBooleanExtra("close", true))
        val children = Robolectric.buildActivity(ParentChildActivity::class.java, intent).setup().get()
        val list = children.findViewById<RecyclerView>(R.id.recycler_view_activity_parent_child)
        AppSession.idleUntil { list.adapter?.itemCount == 2 }
        // The list is measured and laid out by hand at 1080 by 2000 so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.row_student_list_view_profile).performClick()
        // Choosing the second child stores childId "5" and restarts MainActivity in a new, cleared
        // task.
        assertEquals("5", app.prefs.childId)
        val main = started()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
    }

    @Test
    fun notificationsLeadToTheirDestination() {
        // Signs in without launching: each open builds MainActivity directly from an intent
        // carrying the notification's event, id and JSON body.
        AppSession.signIn(UserRole.STUDENT)
        fun open(event: String, body: JSONObject) = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java)
                .putExtra("notificationDataEventExtra", event)
                .putExtra("notificationDataUUIDExtra", "5c1e7a2e-0001")
                .putExtra("notificationDataBodyExtra", body.toString())
        ).setup().get().also { activity = it; AppSession.idle() }

        // A weekly_plan event navigates inside the activity, while an announcement starts an
        // activity with the body's url and title.
        open("weekly_plan", JSONObject())
        assertEquals(R.id.item_menu_activity_main_navigation_view_weekly_plan, nav.currentDestination!!.id)
        open("announcement", JSONObject().put("url", "https://news.example.org/sports-day").put("title", "Sports day"))
        val announcement = started()!!
        assertEquals("https://news.example.org/sports-day", announcement.getStringExtra("url"))
        assertEquals("Sports day", announcement.getStringExtra("title"))
        // The notification was marked read, and the opened announcement recorded.
        AppSession.idleUntil {
            // Both requests must show in the server output before the test ends.
            listOf("status", "announcement").all { path -> AppSession.serverOutput.any { "POST /api/notifications/$path" in it } }
        }
    }

    @Test
    fun deletedOfflineVideosAreRemovedOnStart() {
        // Opens the app's local database directly to seed and read the offline_videos table.
        val videos = LocalDatabase(app)
        fun store(vararg ids: String) = ids.forEach { videos.insert("offline_videos", it, JSONObject().put("id", it).toString()) }
        fun stored() = videos.getAll("offline_videos").map { JSONObject(it).getString("id") }
        // The backend deleted none of the stored videos: the empty answer (waited for through a copy of the
        // app's check) keeps the flag for the next start.
        store("66")
        start(UserRole.STUDENT) { mustCheckDeletedAttachment = true }
        // This separate call only tells the test when the backend has answered; after that empty
        // answer the flag must still be set.
        val answered = activity.viewModel.checkDeletedAttachment(listOf("66"))
        answered.observeForever { }
        AppSession.idleUntil { answered.value != null }
        assertTrue(app.prefs.mustCheckDeletedAttachment)

        store("67", "68")
        // The flag left set makes this start check again; 67 and 68 are removed, 66 stays, and the
        // flag is cleared.
        start(UserRole.STUDENT)
        AppSession.idleUntil { !app.prefs.mustCheckDeletedAttachment }
        assertEquals(listOf("66"), stored())
        // Closed here because the test opened its own connection.
        videos.close()
    }

    @Test
    fun profilePictureBroadcastReloadsTheAvatar() {
        start(UserRole.STUDENT)
        // The header shows the user (and the user's picture) first.
        AppSession.idleUntil { headerView<TextView>(R.id.text_view_header_activity_main_navigation_view_name).text.isNotEmpty() }
        // Built from the dratelin.base_url property so the image is served by the test backend.
        val picture = System.getProperty("dratelin.base_url") + "images/omar.png"
        app.sendBroadcast(Intent("USER_IMAGE_CHANGED").putExtra("newUserProfileImage", picture))
        AppSession.idle()
        val avatar = headerView<View>(R.id.image_view_header_activity_main_navigation_view_avatar)
        // Glide keeps its request under this tag, so a model equal to the new url shows the
        // broadcast reloaded the avatar.
        assertTrue(avatar.getTag(R.id.glide_custom_view_target_tag).toString().contains("[model=$picture"))
    }

    @Test
    fun settingsErrorShowsTheServerMessage() {
        // An expired token makes the settings request fail, and the toast shows the server's
        // message.
        start(UserRole.STUDENT) { authenticationToken = "expired" }
        AppSession.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unauthenticated", ShadowToast.getTextOfLatestToast())
    }
}
