/*
 * Runs once for each UserRole constant, launching through AppSession and checking that
 * MainActivity has that role's navigation graph, drawer menu and header. The graph and menu
 * resources are looked up by names built from the role, so each role needs nav_graph_ and
 * menu_activity_main_..._navigation_view resources with the matching name. The expected menu is
 * inflated fresh into a MenuBuilder and compared with the drawer's menu item id by item id, in
 * order.
 */
package com.dratelin

import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.navigation.findNavController
import com.dratelin.data.models.user.UserRole
import com.dratelin.main.MainActivity
import com.dratelin.main.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/** The launcher, with MyApplication, reaches the main screen with each role's graph, drawer and header. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class StartTest(private val role: UserRole) : BackendTest() {

    @Test
    fun launcherReachesMainWithTheRolesDrawer() {
        val user = AppSession.signIn(role)
        val activity = AppSession.launch() as MainActivity
        // DRIVER uses the bus_supervisor resources; every other role uses its lower-case name, so
        // GUARDIAN gives nav_graph_guardian.
        val roleName = if (role == UserRole.DRIVER) "bus_supervisor" else role.name.lowercase()
        val graph = activity.findNavController(R.id.fragment_activity_main_navigation).graph
        assertEquals(activity.resources.getIdentifier("nav_graph_$roleName", "id", activity.packageName), graph.id)

        val navigationView = activity.findViewById<NavigationView>(R.id.navigation_view_activity_main)
        val expected = MenuBuilder(activity).also {
            activity.menuInflater.inflate(
                activity.resources.getIdentifier("menu_activity_main_${roleName}_navigation_view", "menu", activity.packageName), it
            )
        }
        // Count and order must match; item visibility is not compared.
        assertEquals(
            List(expected.size()) { expected.getItem(it).itemId },
            List(navigationView.menu.size()) { navigationView.menu.getItem(it).itemId }
        )
        val name = navigationView.getHeaderView(0).findViewById<TextView>(R.id.text_view_header_activity_main_navigation_view_name)
        // The header name is waited for until it equals the signed-in user's full_name; the school
        // name only has to be non-empty.
        AppSession.idleUntil { name.text.toString() == user.getString("full_name") }
        assertTrue(activity.findViewById<TextView>(R.id.text_view_header_activity_main_navigation_view_school_name).text.isNotEmpty())
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun roles() = UserRole.values().map { arrayOf<Any>(it) }
    }
}
