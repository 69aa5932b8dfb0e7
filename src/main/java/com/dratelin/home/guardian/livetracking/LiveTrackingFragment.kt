/*
 * Shows where the active child's bus last reported, as text. One request for the last location
 * starts once the view is observed, and its result fills a single TextView with either the
 * coordinates or a no-location message.
 */
package com.dratelin.home.guardian.livetracking

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.liveData
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.resourceOf
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import com.dratelin.home.R
import javax.inject.Inject

/**
 * The last position that the bus of the active child's trip sent.
 */
class LiveTrackingFragment : BaseFragment() {

    @Inject
    lateinit var busSupervisorRepository: BusSupervisorRepository

    @Inject
    lateinit var prefs: Prefs

    override fun getLayoutId(): Int = R.layout.fragment_live_tracking

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textViewLocation = view.findViewById<TextView>(R.id.text_view_fragment_live_tracking_location)
        // The liveData builder runs its block only once it has an active observer, so
        // prefs.childId is read when the view's lifecycle starts, not when the fragment is
        // created.
        liveData {
            emit(resourceOf { busSupervisorRepository.getLastLocation(prefs.childId) })
        }.observe(viewLifecycleOwner) { resource ->
            val coordinates = (resource as? Resource.Success)?.data?.data
            textViewLocation.text = if (coordinates != null) {
                getString(R.string.text_fragment_live_tracking_location, coordinates.latitude, coordinates.longitude)
            } else {
                getString(R.string.text_fragment_live_tracking_no_location)
            }
        }
    }
}
