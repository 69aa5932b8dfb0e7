/*
 * Exercises the user repository that the app's dependency graph builds. Launching the main screen
 * as a student runs the user and school-settings loads, and the tests wait until prefs hold a
 * profile picture and a school chat value before using it. The repository is then taken from the
 * view model's private userRepository field by reflection and called directly inside runBlocking,
 * and the tests check what it writes to prefs and to the local user store.
 */
package com.dratelin.data

import com.dratelin.AppSession
import com.dratelin.BackendTest
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.repositories.user.UserRepository
import com.dratelin.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** UserRepositoryImpl as the Dagger graph builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserDataTest : BackendTest() {

    private lateinit var activity: MainActivity
    private val prefs get() = activity.prefs

    /** The main screen loads the user and the school settings through the repository. */
    private fun launchStudent(): UserRepository {
        AppSession.signIn(UserRole.STUDENT)
        activity = AppSession.launch() as MainActivity
        AppSession.idleUntil { prefs.userProfilePicture != null && prefs.schoolChat != null }
        // The lookup depends on the field being named userRepository; renaming it in the view
        // model breaks every test here.
        val field = activity.viewModel.javaClass.getDeclaredField("userRepository").apply { isAccessible = true }
        return field.get(activity.viewModel) as UserRepository
    }

    @Test
    fun userIsCachedLocallyAndCopiedIntoPrefs() = runBlocking {
        val repository = launchStudent()
        assertEquals("3", prefs.semesterId)
        assertTrue(prefs.userProfilePicture!!.endsWith("sara.png"))
        assertEquals(listOf("Sara Khalid"), repository.getLocalUser().first().map { it.fullName })
        // A semester the user picked wins over the server's.
        prefs.selectedSemesterId = "9"
        repository.getUserInfo()
        assertEquals("9", prefs.semesterId)
        repository.deleteUserFromLocalDatabase()
        assertEquals(emptyList<Any>(), repository.getLocalUser().first())
    }

    @Test
    fun schoolSettingsAreCopiedOnlyOnSuccess() = runBlocking {
        val repository = launchStudent()
        assertEquals("1", prefs.allowParentAccessToSmartClass)
        // The expired token makes the next settings request fail; the marker value shows whether a
        // failed answer still writes to prefs.
        prefs.authenticationToken = "expired"
        prefs.schoolChat = "kept"
        assertNotEquals(true, repository.getSchoolSettings().success)
        assertEquals("kept", prefs.schoolChat)
    }

    @Test
    fun linksRolesAndTwoFactorCodeReachTheBackend() = runBlocking {
        val repository = launchStudent()
        assertTrue(repository.getProgramAcademyLink().data!!.academyUrl!!.startsWith("https://"))
        assertTrue(repository.getImportantLinks().data!!.isNotEmpty())
        // getUserRoles takes a full url, so it is built from the base url in a system property.
        val baseUrl = System.getProperty("dratelin.base_url")
        assertEquals(listOf("Student"), repository.getUserRoles(baseUrl + "api/user/roles").data!!.map { it.title })
        assertEquals(true, repository.generateTwoFactorAuthCode().success)
        AppSession.idleUntil { AppSession.serverOutput.any { "two-factor code for user 3" in it } }
        // The code is the last space-separated word of the most recent matching server log line.
        val code = AppSession.serverOutput.last { "two-factor code for user 3" in it }.substringAfterLast(' ')
        // A malformed code is checked first and must be refused before the real code is accepted.
        assertNotEquals(true, repository.checkTwoFactorAuthCode("000000x").success)
        assertEquals(true, repository.checkTwoFactorAuthCode(code).data!!.verified)
    }
}
