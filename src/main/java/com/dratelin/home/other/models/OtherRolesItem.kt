package com.dratelin.home.other.models

import com.dratelin.data.models.user.UserRole

/**
 * The home shortcuts of a role, given as parallel arrays: index i of each describes one shortcut.
 */
abstract class OtherRolesItem {

    protected abstract fun getUserRole(): UserRole

    abstract fun getShortcutIcons(): Array<Int>

    abstract fun getShortcutColors(): Array<Int>

    abstract fun getShortcutLabels(): Array<Int>

    abstract fun getShortcutKeys(): Array<String>

    /**
     * The destination each shortcut key opens.
     */
    abstract fun getDirections(): Map<String, Int>

    fun getShortcuts(): List<Shortcut> = getShortcutKeys().mapIndexed { index, key ->
        Shortcut(getShortcutIcons()[index], getShortcutColors()[index], getShortcutLabels()[index], key)
    }
}

/**
 * A home shortcut: its icon, colour and label resources and its key.
 */
data class Shortcut(
    val icon: Int,
    val color: Int,
    val title: Int,
    val key: String
)
