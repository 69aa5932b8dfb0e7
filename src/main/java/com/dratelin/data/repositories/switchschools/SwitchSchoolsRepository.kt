package com.dratelin.data.repositories.switchschools

import com.dratelin.data.daos.switchschools.RemoteSwitchSchoolsDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.switchschools.SchoolToken
import com.dratelin.data.prefs.Prefs
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * The school the user works in.
 */
class SwitchSchoolsRepository @Inject constructor(retrofit: Retrofit, private val prefs: Prefs) {

    private val remoteSwitchSchoolsDao = retrofit.create(RemoteSwitchSchoolsDao::class.java)

    /**
     * Asks the backend for a new school token and stores it in prefs on success.
     */
    suspend fun refreshSchoolToken(): BaseWrapper<SchoolToken> =
        remoteSwitchSchoolsDao.refreshSchoolToken().also {
            if (it.success == true) {
                prefs.schoolToken = it.data?.schoolToken
            }
        }
}
