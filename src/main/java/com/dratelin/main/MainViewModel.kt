/*
 * Backs the main screen. It turns the stored role into resource names for the drawer's graph and
 * menus, reads flags from prefs and wraps repository calls. Reads go through request, a LiveData
 * that runs the call on the IO dispatcher once observed. Reports go through send, a coroutine
 * whose result and errors are dropped. The important links are cached when their request succeeds,
 * so later reads can be synchronous.
 */
package com.dratelin.main

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.authentication.settings.SocialLoginRestrictionSettings
import com.dratelin.data.models.importantlink.ImportantLink
import com.dratelin.data.models.offlineVideos.DeletedAttachment
import com.dratelin.data.models.user.ProgramAcademy
import com.dratelin.data.models.user.SchoolSettings
import com.dratelin.data.models.user.User
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.resourceOf
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.notification.NotificationRepository
import com.dratelin.data.repositories.offlinevideos.OfflineVideosRepository
import com.dratelin.data.repositories.settings.SettingsRepository
import com.dratelin.data.repositories.user.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The main screen's data: the drawer's graph and menus by role, the user, the school's settings
 * and links, notifications and the offline videos' clean-up.
 */
class MainViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository,
    private val notificationRepository: NotificationRepository,
    private val offlineVideosRepository: OfflineVideosRepository,
    private val prefs: Prefs
) : BaseViewModel(), LifecycleObserver {

    /**
     * Stays empty until importantLinks has been observed and its call has returned.
     * getImportantLinks reads this field.
     */
    private var links: List<ImportantLink> = emptyList()

    /**
     * A response with null data stores an empty list.
     */
    val importantLinks = request { userRepository.getImportantLinks().also { links = it.data.orEmpty() } }

    /**
     * The role's name in resource names; a driver uses the bus supervisor's.
     */
    private val roleName: String
        get() = when (prefs.userRole) {
            UserRole.GUARDIAN -> "guardian"
            UserRole.TEACHER -> "teacher"
            UserRole.ADMIN -> "admin"
            UserRole.BUS_SUPERVISOR, UserRole.DRIVER -> "bus_supervisor"
            // No stored role counts as a student, though canShowActionMenu is then false. For
            // example, TEACHER gives nav_graph_teacher and
            // menu_activity_main_teacher_navigation_view.
            UserRole.STUDENT, null -> "student"
        }

    /**
     * Returns a resource name built from roleName, not a resource id.
     */
    fun getNavigationViewNavigationResource() = "nav_graph_$roleName"

    fun getNavigationViewMenu() = "menu_activity_main_${roleName}_navigation_view"

    fun getNavigationViewActionsMenu() = "menu_activity_main_${roleName}_actions_navigation_view"

    fun canShowActionMenu() = prefs.userRole != null

    fun wasTeacherRole() = prefs.userRole == UserRole.TEACHER

    /**
     * True only when schoolType equals GLOBAL_SCHOOL_TYPE; a null type gives false.
     */
    fun isGlobalSchool() = prefs.schoolType == GLOBAL_SCHOOL_TYPE

    /**
     * The flag is a string, and only "1" blocks. Anything else, null included, does not.
     */
    fun isAssessmentBlocked() = prefs.assessmentBlocked == "1"

    /** Calling a child out of school is a student request, blocked when the school allows none. */
    fun isBlockedCallChild() = prefs.allowStudentsRequests == "0"

    fun getImportantLinks() = links

    /**
     * Each call returns a new LiveData, and so makes a new request when observed.
     */
    fun getUserInfo(): LiveData<Resource<BaseWrapper<User>?>> = request { userRepository.getUserInfo() }

    fun getSchoolSettings(): LiveData<Resource<BaseWrapper<SchoolSettings>?>> =
        request { userRepository.getSchoolSettings() }

    fun getProgramAcademyLink(): LiveData<Resource<BaseWrapper<ProgramAcademy>?>> =
        request { userRepository.getProgramAcademyLink() }

    fun successPartnerVisibilitySettings(): LiveData<Resource<BaseWrapper<SocialLoginRestrictionSettings>?>> =
        request { settingsRepository.getSocialLoginRestrictionSettings() }

    fun checkDeletedAttachment(ids: List<String>): LiveData<Resource<BaseWrapper<List<DeletedAttachment>?>?>> =
        request { offlineVideosRepository.checkDeletedAttachment(ids) }

    /**
     * These go straight to the repository, with no Resource wrapping or dispatcher change here.
     */
    fun getVideosIds() = offlineVideosRepository.getVideosIds()

    fun deleteVideo(id: String) = offlineVideosRepository.deleteVideo(id)

    /**
     * Returns Unit at once. The update runs later, and its outcome is not reported.
     */
    fun updateNotificationStatus(uuid: String, event: String?) = send {
        notificationRepository.updateNotificationStatus(uuid, event)
    }

    fun saveAnnouncementNotificationData(uuid: String, targetApp: String?) = send {
        notificationRepository.saveAnnouncementNotificationData(uuid, targetApp)
    }

    /**
     * Runs [call] off the main thread; "No Results" / "Not found" answers count as success.
     */
    private fun <T> request(call: suspend () -> BaseWrapper<T>): LiveData<Resource<BaseWrapper<T>?>> =
        liveData(Dispatchers.IO) { emit(resourceOf(request = call)) }

    private fun send(call: suspend () -> Any) {
        // viewModelScope cancels the call when the model is cleared, and IO keeps the work off the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                call()
            } catch (exception: Exception) {
                // A failed report leaves the screen as it is.
            }
        }
    }

    companion object {
        /**
         * The schoolType value that marks a global school.
         */
        private const val GLOBAL_SCHOOL_TYPE = "global"
    }
}
