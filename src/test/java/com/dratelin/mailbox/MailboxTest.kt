/*
 * Drives the mailbox recipients screen and its tree-selection activity as a teacher or a student,
 * through the app's drawer. open signs in, clears the server log, opens Mailbox and waits for the
 * schools with no request under way; pick answers the choice dialog that each selection button
 * shows; request reads the logged query of each call so tests can check what the screen sent.
 * openTree takes the started intent and builds MultiSelectionTreeActivity from it, and done
 * delivers the tree's result back to the main activity through receiveResult. Selections are
 * checked in the view model, in the selection summary text and in the local database tables.
 */
package com.dratelin.mailbox

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.daos.mailbox.RemoteMailboxDao
import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.repositories.mailbox.MailboxRepository
import com.dratelin.mailbox.multiselectiontree.MultiSelectionTreeActivity
import com.dratelin.mailbox.recipients.RecipientViewModel
import com.dratelin.mailbox.recipients.RecipientsFragment
import com.dratelin.main.MainActivity
import com.dratelin.openDrawerItem
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs F1 (recipients screen) and F2 (tree selection), from the drawer's Mailbox against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MailboxTest : BackendTest() {

    private lateinit var activity: MainActivity
    private lateinit var fragment: RecipientsFragment
    private val viewModel get() = fragment.viewModel
    private val schools = arrayOf("Dratelin Model School", "Dratelin Girls School")

    private fun open(role: UserRole = UserRole.TEACHER) {
        AppSession.signIn(role)
        // Clearing the log before launch means request() only sees calls made by this test's
        // screen.
        AppSession.serverOutput.clear()
        activity = AppSession.launch() as MainActivity
        fragment = activity.openDrawerItem(com.dratelin.main.R.id.item_menu_activity_main_navigation_view_mailbox) as RecipientsFragment
        // The schools must have loaded and the progress bar must be hidden, so no load is still
        // pending when a test begins.
        AppSession.idleUntil { viewModel.schools != null && idle() }
    }

    /** No request of the screen is under way. */
    private fun idle() = !fragment.requireView().findViewById<View>(R.id.progress_bar_fragment_recipients).isShown

    /** Taps [button], checks [titles] in the list it shows, taps OK and waits [until]; returns the titles offered. */
    private fun pick(button: Int, vararg titles: String, until: () -> Boolean = { true }): List<String> {
        fragment.requireView().findViewById<View>(button).performClick()
        AppSession.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val adapter = dialog.listView.adapter
        // The offered titles are read before any click, so each title to check is found by its
        // position in the dialog's list.
        val offered = List(adapter.count) { adapter.getItem(it).toString() }
        titles.forEach { dialog.listView.performItemClick(null, offered.indexOf(it), 0) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle() lets the OK click's work start; the second wait then covers its requests, with
        // until defaulting to true so only the progress bar is waited on.
        AppSession.idle()
        AppSession.idleUntil { until() && idle() }
        return offered
    }

    /**
     * Picking schools loads the roles, so the wait is for roles; picking roles loads the
     * recipients, so pickRoles waits for those.
     */
    private fun pickSchools(vararg titles: String) = pick(R.id.button_fragment_recipients_schools, *titles) { viewModel.roles != null }

    private fun pickRoles(vararg titles: String) = pick(R.id.button_fragment_recipients_roles, *titles) { viewModel.recipients != null }

    /** The query of the next request to [path] that the stand-in logged, decoded; the line is used up. */
    private fun request(path: String): String {
        val log = AppSession.serverOutput
        var line: String? = null
        // The log is read under its own lock and the matched line is removed, so a second call for
        // the same path returns the following request; once found, the line is kept across polls.
        AppSession.idleUntil { line = line ?: synchronized(log) { log.firstOrNull { "/$path" in it }?.also { log.remove(it) } }; line != null }
        // A logged request line with an encoded query becomes its decoded query, for example
        // "school_id%5B0%5D=1" between the path and " HTTP" becomes "school_id[0]=1"; a call
        // without a query gives "".
        return URLDecoder.decode(line, "UTF-8").substringAfter("/$path").substringBefore(" HTTP").removePrefix("?")
    }

    private fun selection() = fragment.requireView().findViewById<TextView>(R.id.text_view_fragment_recipients_selection).text.toString()

    /**
     * The database is closed by use after reading; each row comes back as text, which the tests
     * search for "\"selected\":true".
     */
    private fun stored(table: String) = LocalDatabase(activity).use { it.getAll(table) }

    private fun openTree(): Pair<Intent, Activity> {
        fragment.requireView().findViewById<View>(R.id.button_fragment_recipients_recipients).performClick()
        // The same intent is later passed to receiveResult, so the result is matched to the
        // request that the recipients button made.
        val intent = shadowOf(activity).nextStartedActivity
        // setup runs the tree through create, start and resume, so its rows exist before the first
        // tap.
        val tree = Robolectric.buildActivity(MultiSelectionTreeActivity::class.java, intent).setup().get()
        AppSession.idle()
        return intent to tree
    }

    /** Each row's title and whether it is checked: schools and their users, in order. */
    private fun checks(view: View): Map<String, Boolean> = when (view) {
        is CheckedTextView -> mapOf(view.text.toString() to view.isChecked)
        is ViewGroup -> (0 until view.childCount).fold(mapOf()) { map, index -> map + checks(view.getChildAt(index)) }
        else -> mapOf()
    }

    /** Taps the row titled [title] ("All", a school or a user) and returns the rows' checks. */
    private fun tap(tree: Activity, title: String): Map<String, Boolean> {
        // Searches depth first for the TextView whose text equals the title exactly.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == title) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var row = find(tree.window.decorView)!!
        // The title text has no listener of its own, so the search climbs parents until it reaches
        // the clickable row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        AppSession.idle()
        return checks(tree.window.decorView)
    }

    private fun done(main: Intent, tree: Activity): Array<Selectable> {
        // The done menu item must finish the tree and set the result that the next lines read.
        shadowOf(tree).clickMenuItem(R.id.item_menu_activity_filter_done)
        assertTrue(tree.isFinishing)
        val result = shadowOf(tree).resultIntent
        shadowOf(activity).receiveResult(main, shadowOf(tree).resultCode, result)
        AppSession.idle()
        // The result carries the chosen items as a Parcelable array under "selectedFilter", each
        // cast to Selectable.
        return result.getParcelableArrayExtra("selectedFilter")!!.map { it as Selectable }.toTypedArray()
    }

    @Test
    fun treeTogglesAllSchoolsAndUsersAndStoresTheSelection() {
        open()
        pickSchools(*schools)
        pickRoles("Student")
        var (intent, tree) = openTree()
        // Five rows: the first school with two users and the second school with one.
        val everyone = mapOf(schools[0] to true, "Sara Khalid" to true, "Yousef Khalid" to true, schools[1] to true, "Noura Saleh" to true)
        assertEquals(everyone, tap(tree, "All"))
        // A second tap on "All" unchecks every row that the first tap checked.
        assertEquals(everyone.mapValues { false }, tap(tree, "All"))
        // A school checks its users and their filters.
        val firstSchool = everyone + mapOf(schools[1] to false, "Noura Saleh" to false)
        assertEquals(firstSchool, tap(tree, schools[0]))
        // With one of its users left the school stays selected, so a tap unselects them all...
        tap(tree, "Sara Khalid")
        assertEquals(everyone.mapValues { false }, tap(tree, schools[0]))
        // ...with none left it is unselected, so a tap selects them all.
        tap(tree, schools[0])
        tap(tree, "Sara Khalid")
        tap(tree, "Yousef Khalid")
        assertEquals(firstSchool, tap(tree, schools[0]))
        tap(tree, "Yousef Khalid")
        tap(tree, "Noura Saleh")
        // After the last taps one user of each school is checked, so the result holds ids 3 and 10
        // in tree order.
        assertEquals(listOf("3", "10"), done(intent, tree).map { it.id })
        assertTrue(activity.prefs.selectedFilters!!.contains("Noura Saleh"))
        assertEquals(listOf("3", "10"), viewModel.selectedRecipientsIds)
        assertTrue(selection().contains("Recipients: Sara Khalid, Noura Saleh\n"))
        // One stored row per chosen recipient, so two rows.
        assertEquals(2, stored(MailboxRepository.RECIPIENTS).size)

        // Opened again, the tree shows the stored selection; a school is checked when all its users are.
        openTree().let { intent = it.first; tree = it.second }
        // The first school shows unchecked because only one of its two users is checked, while the
        // second is checked because its only user is.
        assertEquals(
            mapOf(schools[0] to false, "Sara Khalid" to true, "Yousef Khalid" to false, schools[1] to true, "Noura Saleh" to true),
            checks(tree.window.decorView)
        )
        // Leaving without done keeps the selection.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null)
        // A cancelled result leaves the ids chosen by the earlier done unchanged.
        assertEquals(listOf("3", "10"), viewModel.selectedRecipientsIds)
    }

    @Test
    fun requestsMapSchoolsAndFirstRoleAndSelectionsAreStoredUntilCleared() {
        open()
        pickSchools(*schools)
        // Each chosen school is sent as an indexed school_id parameter, in the order picked.
        assertEquals("school_id[0]=1&school_id[1]=2", request("api/mailbox/roles"))
        assertEquals(listOf("Admin", "Teacher", "Student", "Guardian"), pickRoles("Guardian"))
        // The Guardian role is sent as its id in to_role_ids, together with the schools.
        assertEquals("to_role_ids=4&school_id[0]=1&school_id[1]=2", request("api/mailbox/users-by-role"))
        // Guardians are written to through their children, picked from the first school.
        assertEquals(listOf("Sara Khalid", "Yousef Khalid"), pick(R.id.button_fragment_recipients_childs, "Sara Khalid"))
        // Children are asked for with the first school's id only, not as an indexed list.
        assertEquals("school_id=1", request("api/mailbox/school-children"))
        assertEquals(listOf("Grade 7 - A mathematics", "Science club"), pick(R.id.button_fragment_recipients_groups, "Grade 7 - A mathematics"))
        // Only the checked rows of each table carry "\"selected\":true", so these counts match the
        // picks: one child, two schools, one group.
        assertEquals(1, stored(MailboxRepository.CHILDS).count { "\"selected\":true" in it })
        assertEquals(2, stored(MailboxRepository.SCHOOLS).count { "\"selected\":true" in it })
        assertEquals(1, stored(MailboxRepository.STUDENTS_GROUPS).count { "\"selected\":true" in it })

        // Only the first role is asked for; a new role clears the recipients and the children.
        pickRoles("Student")
        // With two roles chosen, only the first in the role list, Student with id 3, goes into
        // to_role_ids.
        assertEquals("to_role_ids=3&school_id[0]=1&school_id[1]=2", request("api/mailbox/users-by-role"))
        assertEquals(listOf("Sara Khalid", "Yousef Khalid", "Noura Saleh"), viewModel.recipients!!.map { it.title })
        // The children button hides once the first role is not Guardian, and the stored children
        // are cleared as well.
        assertFalse(fragment.requireView().findViewById<View>(R.id.button_fragment_recipients_childs).isShown)
        assertEquals(listOf<String>(), stored(MailboxRepository.CHILDS))
        assertEquals(2, stored(MailboxRepository.ROLES).count { "\"selected\":true" in it })
        // The role change empties Recipients and Students while the student group chosen earlier
        // stays.
        assertEquals("Schools: ${schools.joinToString()}\nRoles: Student, Guardian\nRecipients: \nStudents: \nStudent groups: Grade 7 - A mathematics", selection())

        // Clear empties all five tables and leaves every line of the summary blank.
        fragment.requireView().findViewById<View>(R.id.button_fragment_recipients_clear).performClick()
        with(MailboxRepository) {
            for (table in listOf(SCHOOLS, ROLES, RECIPIENTS, CHILDS, STUDENTS_GROUPS)) assertEquals(table, listOf<String>(), stored(table))
        }
        assertEquals("Schools: \nRoles: \nRecipients: \nStudents: \nStudent groups: ", selection())
    }

    @Test
    fun studentAsksForUsersOfTheirOwnSchool() {
        open(UserRole.STUDENT)
        // A student is offered only their own school, and no school is checked in this pick.
        assertEquals(listOf(schools[0]), pickSchools())
        // For a student the roles request carries no query at all.
        assertEquals("", request("api/mailbox/roles"))
        pickRoles("Teacher")
        // The student's own school id is still sent, even though no school was checked.
        assertEquals("to_role_ids=2&school_id[0]=1", request("api/mailbox/users-by-role"))
        assertEquals(listOf("Omar Haddad"), viewModel.recipients!!.map { it.title })
    }

    /** A "No Results" answer without a data list (the stand-in sends an empty one) gives no roles. */
    @Test
    fun rolesAnsweredNoResultsWithoutADataListAreNone() {
        AppSession.signIn(UserRole.TEACHER)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A failed answer with a message and code 404 and no data list.
        val noResults = BaseWrapper<Any>(success = false, message = "No Results", code = 404)
        // The dynamic proxy answers every DAO call with that same wrapper, so no request reaches
        // the network.
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemoteMailboxDao::class.java)) { _, _, _ -> noResults }
        // The view model is built by hand with a plain Moshi, outside the app's dependency graph.
        val viewModel = RecipientViewModel(MailboxRepository(dao as RemoteMailboxDao, LocalDatabase(app), Moshi.Builder().build()), app.prefs)
        // A no-op observer keeps the returned LiveData active while the test waits for the roles.
        viewModel.getMessageRole().observeForever { }
        AppSession.idleUntil { viewModel.roles != null }
        // The view model sets roles to an empty list rather than leaving it null.
        assertEquals(0, viewModel.roles!!.size)
    }
}
