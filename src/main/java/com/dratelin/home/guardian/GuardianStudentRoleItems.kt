/*
 * Describes the guardian role's dashboard shortcuts, which here is a single live-tracking entry.
 * Its icon, colour, label and key are each the sole entry of its array, at index 0. The key then
 * maps to a navigation destination id.
 */
package com.dratelin.home.guardian

import com.dratelin.data.models.user.UserRole
import com.dratelin.home.R
import com.dratelin.home.other.models.OtherRolesItem

class GuardianStudentRoleItems : OtherRolesItem() {

    public override fun getUserRole(): UserRole {
        return UserRole.GUARDIAN
    }

    override fun getShortcutIcons(): Array<Int> {
        return arrayOf(
            R.drawable.ic_live_tracking
        )
    }

    override fun getShortcutColors(): Array<Int> {
        return arrayOf(
            R.color.color_live_tracking
        )
    }

    override fun getShortcutLabels(): Array<Int> {
        return arrayOf(
            R.string.title_row_dashboard_shortcut_live_tracking
        )
    }

    /**
     * This key must equal a key in getDirections, because that map is how the shortcut finds its
     * destination.
     */
    override fun getShortcutKeys(): Array<String> {
        return arrayOf(
            "live_trips"
        )
    }

    override fun getDirections(): Map<String, Int> {
        return mapOf(
            "live_trips" to R.id.item_menu_activity_main_navigation_view_live_tracking
        )
    }
}
