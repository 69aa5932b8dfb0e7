/*
 * Declares what the app needs to know about the signed-in user: backend data, the locally stored
 * user, and two-factor authentication. Callers depend only on the interface. Results keep the
 * backend's wrapper.
 */
package com.dratelin.data.repositories.user

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.NoContentBaseWrapper
import com.dratelin.data.models.calendar.teacher.eventusers.UserSelectionRole
import com.dratelin.data.models.importantlink.ImportantLink
import com.dratelin.data.models.twofactorauth.CheckTwoFactorAuthResponse
import com.dratelin.data.models.user.ProgramAcademy
import com.dratelin.data.models.user.SchoolSettings
import com.dratelin.data.models.user.User
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's data, from the backend and the local database.
 */
interface UserRepository {
    suspend fun getUserInfo(): BaseWrapper<User>
    /**
     * The caller supplies the whole endpoint path, so the roles' source depends on the screen.
     */
    suspend fun getUserRoles(url: String): BaseWrapper<List<UserSelectionRole>>
    /**
     * Suspends to get the Flow, then emits the stored users as lists.
     */
    suspend fun getLocalUser(): Flow<List<User>>
    suspend fun deleteUserFromLocalDatabase()
    suspend fun getSchoolSettings(): BaseWrapper<SchoolSettings>
    suspend fun getProgramAcademyLink(): BaseWrapper<ProgramAcademy>
    /**
     * Returns no data, only whether the backend generated a code. The code is checked later with
     * checkTwoFactorAuthCode.
     */
    suspend fun generateTwoFactorAuthCode(): NoContentBaseWrapper
    suspend fun checkTwoFactorAuthCode(code: String): BaseWrapper<CheckTwoFactorAuthResponse>
    suspend fun getImportantLinks(): BaseWrapper<List<ImportantLink>>
}
