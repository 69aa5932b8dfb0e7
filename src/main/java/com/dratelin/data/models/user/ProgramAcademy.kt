/*
 * Carries the academy url the server returns, read from JSON.
 */
package com.dratelin.data.models.user

import com.squareup.moshi.Json

data class ProgramAcademy(
    @Json(name = "academy_url") val academyUrl: String? = null
)
