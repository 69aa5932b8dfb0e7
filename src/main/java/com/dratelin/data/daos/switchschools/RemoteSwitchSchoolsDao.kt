/*
 * Retrofit post, with no body, that asks the backend for a refreshed school token.
 */
package com.dratelin.data.daos.switchschools

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.switchschools.SchoolToken
import retrofit2.http.POST

interface RemoteSwitchSchoolsDao {

    @POST("api/switch-schools/refresh-token")
    suspend fun refreshSchoolToken(): BaseWrapper<SchoolToken>
}
