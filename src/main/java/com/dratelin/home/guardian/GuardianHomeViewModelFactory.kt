/*
 * Supplies GuardianHomeViewModel to the view model provider with its constructor arguments filled
 * in. The provider's default factory cannot pass repositories or prefs, so the injected instances
 * are held here and handed to each new view model.
 */
package com.dratelin.home.guardian

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.home.HomeRepository
import com.dratelin.data.repositories.parent.ParentChildRepository
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import com.dratelin.data.repositories.user.UserRepository
import com.dratelin.data.repositories.vcr.VcrRepository
import javax.inject.Inject

/**
 * Every view model this factory creates shares these same repository and prefs instances for the
 * factory's lifetime.
 */
class GuardianHomeViewModelFactory @Inject constructor(
    private val application: Application,
    private val userRepository: UserRepository,
    private val homeRepository: HomeRepository,
    private val vcrRepository: VcrRepository,
    private val busTrackingRepository: BusSupervisorRepository,
    private val parentChildRepository: ParentChildRepository,
    private val prefs: Prefs
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * modelClass is ignored, and a GuardianHomeViewModel is always returned. The cast to T is
     * unchecked, so no class mismatch is detected at this point.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GuardianHomeViewModel(
            application = application,
            userRepository = userRepository,
            homeRepository = homeRepository,
            vcrRepository = vcrRepository,
            busTrackingRepository = busTrackingRepository,
            parentChildRepository = parentChildRepository,
            prefs = prefs
        ) as T
    }
}
