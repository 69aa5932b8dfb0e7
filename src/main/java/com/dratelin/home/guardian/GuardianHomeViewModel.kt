/*
 * Holds the guardian home's state and loads it through the repositories. Each LiveData getter
 * starts a new load whose callback fills a private list, and the adapters read those lists by
 * position. The user comes from the local store, and a shortcut's destination goes out once
 * through directionLiveData. The active child's id in prefs picks whose vcrs are fetched and
 * confirmed.
 */
package com.dratelin.home.guardian

import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import com.dratelin.data.models.parent.ParentChild
import com.dratelin.data.models.trip.Student
import com.dratelin.data.models.user.User
import com.dratelin.data.models.vcr.Lecture
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.loadResource
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.home.HomeRepository
import com.dratelin.data.repositories.parent.ParentChildRepository
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import com.dratelin.data.repositories.user.UserRepository
import com.dratelin.data.repositories.vcr.VcrRepository
import com.dratelin.home.other.models.Shortcut

/**
 * The guardian home: the user and their progress, the role's shortcuts, the active child's
 * virtual classes and trips, or the children when no child is active.
 */
class GuardianHomeViewModel(
    application: Application,
    private val userRepository: UserRepository,
    private val homeRepository: HomeRepository,
    private val vcrRepository: VcrRepository,
    private val busTrackingRepository: BusSupervisorRepository,
    private val parentChildRepository: ParentChildRepository,
    private val prefs: Prefs
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Supplies both the shortcut list and the key-to-destination map that onShortcutClicked looks
     * up.
     */
    private val roleItems = GuardianStudentRoleItems()
    private var shortcutList = emptyList<Shortcut>()
    private var vcrs = emptyList<Lecture>()
    private var parentChildren = emptyList<ParentChild>()

    var trips = emptyList<Student>()
        private set

    /**
     * Whether a trip of the active child lets the guardian follow the bus.
     */
    var tripPermission: Boolean? = null
        private set

    /**
     * Read once, when the view model is built.
     */
    val isRTL = application.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Where the user's icon sits across the header, in pixels.
     */
    val userProgressLiveData = MutableLiveData<Float>()

    /**
     * The side of the icon that shows the progress label.
     */
    val ratioIndicatorVisibility = MutableLiveData<Int>()

    val userLiveData: LiveData<User?> = liveData {
        // Each emission of the local user list yields its first user, or null when the list is
        // empty.
        userRepository.getLocalUser().collect { emit(it.firstOrNull()) }
    }

    /**
     * The destination a shortcut opens, delivered once.
     */
    val directionLiveData = object : MutableLiveData<Pair<Int, Bundle?>>() {
        private var pending = false

        // pending is set by each setValue and cleared by the first wrapped observer that receives
        // the value. Observing again after a configuration change therefore does not replay the
        // last destination, and with several observers only one gets each value.
        override fun observe(owner: LifecycleOwner, observer: Observer<in Pair<Int, Bundle?>>) {
            super.observe(owner) {
                if (pending) {
                    pending = false
                    observer.onChanged(it)
                }
            }
        }

        override fun setValue(value: Pair<Int, Bundle?>?) {
            pending = true
            super.setValue(value)
        }
    }

    /**
     * A new load of the home on each read, so that reading it again refreshes.
     */
    val shortcuts: LiveData<Resource<*>>
        get() = loadResource(false, { progress ->
            shortcutList = roleItems.getShortcuts()
            // Example: a progress of 25 on a 1080-pixel-wide screen puts the icon at 270 px. A
            // missing progress gives 0.
            val percent = progress?.progress ?: 0f
            userProgressLiveData.value = getApplication<Application>().resources.displayMetrics.widthPixels * percent / 100
            // Above 50 the label goes on the start side, and at 50 or below on the end side.
            ratioIndicatorVisibility.value = if (percent > HALF) Gravity.START else Gravity.END
        }) { homeRepository.getUserProgress() }

    val upcomingVCRs: LiveData<Resource<*>>
        get() = loadResource(onSuccess = { data: List<Lecture>? -> vcrs = data.orEmpty() }) {
            vcrRepository.getUpcomingVcrs(prefs.childId)
        }

    val parentChildList: LiveData<Resource<*>>
        get() = loadResource(onSuccess = { data: List<ParentChild>? -> parentChildren = data.orEmpty() }) {
            parentChildRepository.getParentChildren()
        }

    fun getShortcut(position: Int) = shortcutList.getOrNull(position)

    fun getShortcutsCount() = shortcutList.size

    fun onShortcutClicked(position: Int) {
        // A shortcut whose key has no destination does nothing. position must be inside
        // shortcutList.
        val direction = roleItems.getDirections()[shortcutList[position].key] ?: return
        directionLiveData.value = direction to null
    }

    fun getVcr(position: Int) = vcrs.getOrNull(position)

    fun getVcrsCount() = vcrs.size

    fun getUpcomingVcrUrl(id: String) = loadResource(false) { vcrRepository.confirmVcr(id, prefs.childId) }

    /**
     * position must be within parentChildren, which parentChildList fills on success.
     */
    fun getParentChild(position: Int) = parentChildren[position]

    fun getParentChildsCount() = parentChildren.size

    /**
     * Makes the child at [position] the active one.
     */
    fun saveChildIdAndImage(position: Int) {
        val child = parentChildren[position]
        // Later vcr loads and confirmations read prefs.childId, so they follow the child saved
        // here.
        prefs.childId = child.id
        prefs.childImage = child.imageUrl
    }

    /**
     * trips is replaced on success, and tripPermission becomes true only if some trip says true.
     * An empty or null result gives false, and until a load succeeds tripPermission stays null.
     */
    fun getTrips(childId: String?) = loadResource(onSuccess = { data: List<Student>? ->
        trips = data.orEmpty()
        tripPermission = trips.any { it.tripPermission == true }
    }) { busTrackingRepository.getStudentTrips(childId) }

    private companion object {
        const val HALF = 50
    }
}
