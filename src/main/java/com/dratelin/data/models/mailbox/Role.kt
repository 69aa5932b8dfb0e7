package com.dratelin.data.models.mailbox

import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A role that messages can be sent to, such as teachers or guardians.
 */
@Parcelize
data class Role(
    @Json(name = "id") override val id: String? = null,
    @Json(name = "title") override val title: String? = null,
    override var selected: Boolean = false
) : Selectable

/**
 * An entry of the message roles answer.
 */
data class MessageRole(
    @Json(name = "role") val role: Role? = null
)
