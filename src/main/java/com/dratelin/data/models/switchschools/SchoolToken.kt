package com.dratelin.data.models.switchschools

import com.squareup.moshi.Json

/**
 * A school token the backend issued.
 */
data class SchoolToken(
    @Json(name = "school_token") val schoolToken: String? = null
)
