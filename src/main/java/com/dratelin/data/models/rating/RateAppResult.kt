package com.dratelin.data.models.rating

import com.squareup.moshi.Json

/**
 * The answer to a rating; [message] is the congratulation to show.
 */
data class RateAppResult(
    @Json(name = "message") val message: String? = null
)
