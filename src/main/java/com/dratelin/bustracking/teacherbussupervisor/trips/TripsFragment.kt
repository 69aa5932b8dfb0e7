/*
 * Loads the day's trips once for each view through a liveData builder observed with the view
 * lifecycle, and hides the progress bar on either outcome. On success it sets a TripsAdapter over
 * the trips. A tap then navigates to the take attendance destination, with the tapped trip as its
 * argument bundle. On error it shows the message in a long toast.
 */
package com.dratelin.bustracking.teacherbussupervisor.trips

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.bustracking.R
import com.dratelin.bustracking.teacherbussupervisor.tripattendance.StudentTakeAttendanceFragmentArgs
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.resourceOf
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import javax.inject.Inject

/**
 * The bus supervisor's trips of the day; a tap opens the trip's take attendance screen.
 */
class TripsFragment : BaseFragment() {

    @Inject
    lateinit var busSupervisorRepository: BusSupervisorRepository

    override fun getLayoutId(): Int = R.layout.fragment_trips

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar_fragment_trips)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_fragment_trips)
        // No dispatcher is passed here, unlike the attachment screen, so the block runs in the
        // builder's default main-thread context.
        liveData {
            emit(resourceOf { busSupervisorRepository.getTodayTrips() })
        }.observe(viewLifecycleOwner) { resource ->
            progressBar.visibility = View.GONE
            if (resource is Resource.Success) {
                // A missing wrapper or trip list gives an empty list, so the screen shows no rows
                // and no message.
                val trips = resource.data.data?.trips.orEmpty()
                recyclerView.adapter = TripsAdapter(trips).apply {
                    setOnItemClickListener { _, position ->
                        findNavController().navigate(
                            R.id.student_take_attendance_fragment,
                            StudentTakeAttendanceFragmentArgs(trips[position]).toBundle()
                        )
                    }
                }
            } else if (resource is Resource.Error) {
                Toast.makeText(context, resource.error.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
