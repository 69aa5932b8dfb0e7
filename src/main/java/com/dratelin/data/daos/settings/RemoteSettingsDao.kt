/*
 * Retrofit endpoints for app settings: reading the rating functions, posting an app rating with
 * optional feedback, and reading the social login restriction settings.
 */
package com.dratelin.data.daos.settings

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.authentication.settings.SocialLoginRestrictionSettings
import com.dratelin.data.models.rating.RateAppResult
import com.dratelin.data.models.rating.SettingFunction
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface RemoteSettingsDao {

    @GET("api/settings/rating-functions")
    suspend fun getRatingFunctions(): BaseWrapper<SettingFunction>

    @FormUrlEncoded
    @POST("api/settings/rate-app")
    suspend fun rateApp(
        @Field("rate_status") rateStatus: String,
        @Field("rate_value") rateValue: String?,
        @Field("feedback_option") feedbackOption: String?,
        @Field("feedback") feedback: String?
    ): BaseWrapper<RateAppResult>

    @GET("api/settings/social-login-restriction")
    suspend fun getSocialLoginRestrictionSettings(): BaseWrapper<SocialLoginRestrictionSettings>
}
