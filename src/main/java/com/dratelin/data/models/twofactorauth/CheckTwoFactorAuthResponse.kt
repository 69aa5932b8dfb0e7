/*
 * The server's answer on whether two-factor authentication is verified.
 */
package com.dratelin.data.models.twofactorauth

import com.squareup.moshi.Json

data class CheckTwoFactorAuthResponse(
    @Json(name = "verified") val verified: Boolean? = null
)
