package com.dratelin.data.models.vcr.vcrconfirm

import com.squareup.moshi.Json

/**
 * How to join a virtual class: its session url and, for a Zoom class, its passcode.
 */
data class VcrConfirmResponse(
    @Json(name = "passcode") val passcode: String? = null,
    @Json(name = "session_url") val sessionUrl: String? = null
)
