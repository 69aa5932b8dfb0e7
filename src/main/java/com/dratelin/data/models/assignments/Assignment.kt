package com.dratelin.data.models.assignments

import com.squareup.moshi.Json

/**
 * An exam or a homework assignment.
 */
data class Assignment(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)
