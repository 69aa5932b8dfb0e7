/*
 * Holds the signed-in user's id, name, picture and current semester, read from JSON.
 */
package com.dratelin.data.models.user

import com.squareup.moshi.Json

/**
 * The signed-in user as the backend describes them.
 */
data class User(
    @Json(name = "id") val id: String? = null,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "current_semester") val currentSemester: CurrentSemester? = null
)

/**
 * A nested object holding only the current semester's id.
 */
data class CurrentSemester(
    @Json(name = "semester_id") val semesterId: String? = null
)
