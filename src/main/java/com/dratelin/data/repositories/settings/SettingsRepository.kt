/*
 * Fetches the app's settings and sends ratings through one remote DAO. Only getRatingFunctions
 * changes local state, by copying feedback options into prefs after a successful reply.
 */
package com.dratelin.data.repositories.settings

import com.dratelin.data.daos.settings.RemoteSettingsDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.authentication.settings.SocialLoginRestrictionSettings
import com.dratelin.data.models.rating.RateAppResult
import com.dratelin.data.models.rating.SettingFunction
import com.dratelin.data.prefs.Prefs
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * The app's settings on the backend: rating settings, ratings and social-login restrictions.
 */
class SettingsRepository @Inject constructor(retrofit: Retrofit, private val prefs: Prefs) {

    /**
     * Retrofit builds the DAO once, when the repository is constructed, and every call shares it.
     */
    private val remoteSettingsDao = retrofit.create(RemoteSettingsDao::class.java)

    /**
     * On success the feedback options are stored in prefs, where the rating dialog reads them.
     */
    suspend fun getRatingFunctions(): BaseWrapper<SettingFunction> =
        remoteSettingsDao.getRatingFunctions().also {
            // The success flag is nullable, so a null flag counts as failure and leaves prefs
            // alone.
            if (it.success == true) {
                // A successful reply without data or options stores an empty value, which replaces
                // options saved earlier.
                prefs.feedbackOptions = it.data?.feedbackOptions.orEmpty()
            }
        }

    /**
     * Sends the rating as given. Nothing is stored locally, whatever the result.
     */
    suspend fun rateApp(
        rateStatus: String,
        rateValue: String?,
        feedbackOptions: String?,
        feedback: String?
    ): BaseWrapper<RateAppResult> = remoteSettingsDao.rateApp(rateStatus, rateValue, feedbackOptions, feedback)

    suspend fun getSocialLoginRestrictionSettings(): BaseWrapper<SocialLoginRestrictionSettings> =
        remoteSettingsDao.getSocialLoginRestrictionSettings()
}
