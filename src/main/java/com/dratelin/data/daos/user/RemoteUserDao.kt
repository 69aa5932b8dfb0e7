/*
 * Retrofit endpoints for the signed-in user's information, school settings, program academy link,
 * important links and two-factor codes, plus user roles fetched from a url the caller supplies.
 */
package com.dratelin.data.daos.user

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.NoContentBaseWrapper
import com.dratelin.data.models.calendar.teacher.eventusers.UserSelectionRole
import com.dratelin.data.models.importantlink.ImportantLink
import com.dratelin.data.models.twofactorauth.CheckTwoFactorAuthResponse
import com.dratelin.data.models.user.ProgramAcademy
import com.dratelin.data.models.user.SchoolSettings
import com.dratelin.data.models.user.User
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface RemoteUserDao {

    @GET("api/user/info")
    suspend fun getUserInfo(): BaseWrapper<User>

    @GET
    suspend fun getUserRoles(@Url url: String): BaseWrapper<List<UserSelectionRole>>

    @GET("api/school/settings")
    suspend fun getSchoolSettings(): BaseWrapper<SchoolSettings>

    @GET("api/user/program-academy")
    suspend fun getProgramAcademyLink(): BaseWrapper<ProgramAcademy>

    /**
     * Each params entry becomes one form field; generation answers without data, while the check
     * below returns a CheckTwoFactorAuthResponse.
     */
    @FormUrlEncoded
    @POST("api/user/two-factor/generate")
    suspend fun generateTwoFactorAuthCode(@FieldMap params: Map<String, String>): NoContentBaseWrapper

    @FormUrlEncoded
    @POST("api/user/two-factor/check")
    suspend fun checkTwoFactorAuthCode(@FieldMap params: Map<String, String>): BaseWrapper<CheckTwoFactorAuthResponse>

    @GET("api/school/important-links")
    suspend fun getImportantLinks(): BaseWrapper<List<ImportantLink>>
}
