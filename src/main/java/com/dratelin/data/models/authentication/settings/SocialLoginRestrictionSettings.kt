/*
 * Holds four nullable flags read from a JSON object under hide_ keys; a missing key takes the
 * default shown, false for three flags and true for hide_program_academy.
 */
package com.dratelin.data.models.authentication.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *Model class for social login restriction settings.
 *
 */
@JsonClass(generateAdapter = true)
data class SocialLoginRestrictionSettings
constructor(
    @Json(name = "hide_google_login") val hideGoogleLogin: Boolean? = false,
    @Json(name = "hide_success_partner") val hideSuccessPartner: Boolean? = false,
    @Json(name = "hide_ms_login") val hideMSLogin: Boolean? = false,
    @Json(name = "hide_program_academy") val hideProgramAcademy: Boolean? = true
)
