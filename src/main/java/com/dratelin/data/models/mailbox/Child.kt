package com.dratelin.data.models.mailbox

import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A student of a school, picked when the recipients' role needs students.
 */
@Parcelize
data class Child(
    @Json(name = "id") override val id: String? = null,
    @Json(name = "name") override val title: String? = null,
    override var selected: Boolean = false
) : Selectable
