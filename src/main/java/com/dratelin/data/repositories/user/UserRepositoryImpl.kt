/*
 * Implements the user repository by forwarding most calls to a remote DAO and returning its
 * wrappers unchanged, while two calls also write what they fetched into local storage. getUserInfo
 * saves the fetched user through the local DAO and copies the semester, picture and name into
 * Prefs. getSchoolSettings copies school flags and URLs into Prefs. getLocalUser reads back the
 * local user store that getUserInfo fills.
 */
package com.dratelin.data.repositories.user

import com.dratelin.data.crypto.removeNull
import com.dratelin.data.daos.user.LocalUserDao
import com.dratelin.data.daos.user.RemoteUserDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.NoContentBaseWrapper
import com.dratelin.data.models.calendar.teacher.eventusers.UserSelectionRole
import com.dratelin.data.models.importantlink.ImportantLink
import com.dratelin.data.models.twofactorauth.CheckTwoFactorAuthResponse
import com.dratelin.data.models.user.ProgramAcademy
import com.dratelin.data.models.user.SchoolSettings
import com.dratelin.data.models.user.User
import com.dratelin.data.prefs.Prefs
import kotlinx.coroutines.flow.Flow

class UserRepositoryImpl(
    private val remoteUserDao: RemoteUserDao,
    private val localUserDao: LocalUserDao,
    private val prefs: Prefs,
) : UserRepository {

    /**
     * The local insert and Prefs writes run inside also, so they finish before the wrapper is
     * returned, and they run whatever the response reports; a null data is passed to insert as it
     * is.
     */
    override suspend fun getUserInfo(): BaseWrapper<User> {
        return remoteUserDao.getUserInfo().also {
            localUserDao.insert(it.data)
            // A semester the user selected wins over the server's current one. With
            // selectedSemesterId null and a current semester of 5, semesterId becomes 5. With a
            // selected id of 3, it stays 3 whatever the server sends.
            if (prefs.selectedSemesterId == null) {
                prefs.semesterId = it.data?.currentSemester?.semesterId
            } else {
                prefs.semesterId = prefs.selectedSemesterId
            }
            // These are overwritten with null when the response has no data, clearing any earlier
            // picture or name.
            prefs.userProfilePicture = it.data?.imageUrl
            prefs.userFullName = it.data?.fullName
        }
    }

    override suspend fun getUserRoles(url: String): BaseWrapper<List<UserSelectionRole>> {
        return remoteUserDao.getUserRoles(url)
    }

    override suspend fun getLocalUser(): Flow<List<User>> {
        return localUserDao.getCurrentUser()
    }

    override suspend fun deleteUserFromLocalDatabase() {
        localUserDao.deleteAllData()
    }

    override suspend fun getSchoolSettings(): BaseWrapper<SchoolSettings> =
        remoteUserDao.getSchoolSettings().also {
            // Prefs change only when success is exactly true, so a false or null success keeps the
            // old settings. A true success with null data sets every one of them to null.
            if (it.success == true) {
                prefs.usersUploadEportfolios = it.data?.allowUsersUploadEportfolios
                prefs.studentsCreateDiscussions = it.data?.allowStudentsCreateDiscussions
                prefs.studentsChangePhoneNumber = it.data?.allowStudentsChangePhoneNumber
                prefs.studentsChangeEmail = it.data?.allowStudentsChangeEmail
                prefs.studentsChangeProfilePic = it.data?.allowStudentsChangeProfilePic
                prefs.allowParentAccessToSmartClass = it.data?.allowParentAccessToSmartClass
                prefs.schoolChat = it.data?.allowSchoolChat
                prefs.schoolType = it.data?.schoolType
                prefs.assessmentBlocked = it.data?.isAssessmentBlock
                prefs.allowStudentsRequests = it.data?.allowStudentsRequests
                prefs.allowStudentsChangePassword = it.data?.allowStudentsChangePassword
                prefs.allowTeachersChangePassword = it.data?.allowTeachersChangePassword
                prefs.allowOthersChangePassword = it.data?.allowOthersChangePassword
                prefs.canteensUrl = it.data?.canteensUrl
                prefs.deliveredOrdersUrl = it.data?.deliveredOrdersUrl
                prefs.financialClaimsUrl = it.data?.financialClaimsUrl
                prefs.claimsInvoicesUrl = it.data?.claimsInvoicesUrl
                prefs.feesDetailsUrl = it.data?.feesDetailsUrl
                prefs.erpEnable = it.data?.erpEnable
                prefs.otp = it.data?.otp
                // This is stored apart from the semesterId that getUserInfo sets.
                prefs.currentSemesterId = it.data?.currentSemester
            }
        }

    override suspend fun getProgramAcademyLink(): BaseWrapper<ProgramAcademy> {
        return remoteUserDao.getProgramAcademyLink()
    }

    override suspend fun generateTwoFactorAuthCode(): NoContentBaseWrapper {
        // The call is made with an empty map as its argument.
        return remoteUserDao.generateTwoFactorAuthCode(emptyMap())
    }

    override suspend fun checkTwoFactorAuthCode(code: String): BaseWrapper<CheckTwoFactorAuthResponse> {
        // The code is put under the key "code" before removeNull is applied to the map.
        return remoteUserDao.checkTwoFactorAuthCode(
            mapOf(
                "code" to code
            ).removeNull()
        )
    }

    override suspend fun getImportantLinks(): BaseWrapper<List<ImportantLink>> {
        return remoteUserDao.getImportantLinks()
    }
}
