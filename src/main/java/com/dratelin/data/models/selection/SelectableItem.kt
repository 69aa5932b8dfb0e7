package com.dratelin.data.models.selection

import kotlinx.parcelize.Parcelize

/**
 * A selectable item kept only by its id, title and state, as selections are stored.
 */
@Parcelize
data class SelectableItem(
    override val id: String? = null,
    override val title: String? = null,
    override var selected: Boolean = false
) : Selectable
