/*
 * A selectable role's id and title, read from JSON by Moshi.
 */
package com.dratelin.data.models.calendar.teacher.eventusers

import com.squareup.moshi.Json

data class UserSelectionRole(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)
