package com.dratelin.data.models.home

import com.squareup.moshi.Json

/**
 * The user's progress in percent, shown by the home header.
 */
data class UserProgress(
    @Json(name = "progress") val progress: Float? = null
)
