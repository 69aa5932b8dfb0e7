/*
 * Routes a notification by its event string. For an announcement, the body is parsed from JSON
 * with Gson and, when it has a non-empty url, opened in the web view activity with its title; an
 * announcement without a url does nothing. Other events look up a list of menu ids and navigate to
 * the first one the current graph contains, so one event can reach different screens in different
 * graphs. Unknown events, and events with no matching node, are ignored.
 */
package com.dratelin.notigation

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.dratelin.R
import com.dratelin.core.Activities
import com.dratelin.core.intentTo
import com.dratelin.core.utils.android.WEB_VIEW_TITLE
import com.dratelin.core.utils.android.WEB_VIEW_URL
import com.dratelin.data.models.notification.AnnouncementNotificationBody
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Takes the user to where a notification's event leads: an announcement with a url opens in the
 * web view, other events open their destination when the role's graph has it.
 */
class NavigationHandler @Inject constructor(private val context: Context) {

    fun process(event: String, bodyJson: String?, navController: NavController) {
        if (event == ANNOUNCEMENT) {
            // Gson returns null for a null bodyJson, which the safe call in the check below
            // handles.
            val body = Gson().fromJson(bodyJson, AnnouncementNotificationBody::class.java)
            if (!body?.url.isNullOrEmpty()) {
                // NEW_TASK lets the start work from the injected context even when that context is
                // not an activity.
                context.startActivity(
                    intentTo(Activities.WebView)
                        .putExtra(WEB_VIEW_URL, body.url)
                        .putExtra(WEB_VIEW_TITLE, body.title)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            return
        }
        // Ids are tried in list order: for "trip" the students' trips id wins, and the plain trips
        // id is used only when the graph lacks the first.
        DESTINATIONS[event]
            ?.firstOrNull { navController.graph.findNode(it) != null }
            ?.let { navController.navigate(it) }
    }

    companion object {
        private const val ANNOUNCEMENT = "announcement"

        /** The destinations of each event, in the order they are tried. */
        private val DESTINATIONS = mapOf(
            "mailbox" to listOf(R.id.item_menu_activity_main_navigation_view_mailbox),
            "weekly_plan" to listOf(R.id.item_menu_activity_main_navigation_view_weekly_plan),
            "schedule" to listOf(R.id.item_menu_activity_main_navigation_view_schedule),
            "activity" to listOf(R.id.item_menu_activity_main_navigation_view_creality_activity),
            "live_tracking" to listOf(R.id.item_menu_activity_main_navigation_view_live_tracking),
            "trip" to listOf(
                R.id.item_menu_activity_main_navigation_view_trips_stds,
                R.id.item_menu_activity_main_navigation_view_trips
            )
        )
    }
}
