/*
 * Reads whether to show every child, then loads the trips log for the child saved in Prefs through
 * a liveData builder observed on the view lifecycle. On success it fills the list with a
 * StudentTripLogAdapter; on error it shows the message in a long toast. The progress bar hides
 * either way.
 */
package com.dratelin.bustracking.triplog

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.bustracking.R
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.resourceOf
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.trip.BusSupervisorRepository
import javax.inject.Inject

/**
 * A guardian's trips log: each trip's student with the statuses the trip gave, for the active
 * child or, with the argument isForAllChilds "1", for every child.
 */
class StudentTripLogFragment : BaseFragment() {

    @Inject
    lateinit var busSupervisorRepository: BusSupervisorRepository

    @Inject
    lateinit var prefs: Prefs

    override fun getLayoutId(): Int = R.layout.fragment_student_trip_log

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar_fragment_student_trip_log)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_fragment_student_trip_log)
        // Any argument type is turned into text: an Int 1 and a String "1" both give "1". With no
        // argument, or no arguments at all, the value is "0".
        val isForAllChilds = arguments?.get("isForAllChilds")?.toString() ?: "0"
        liveData {
            // The child id is read when the block runs, and it is sent even when every child is
            // asked for.
            emit(resourceOf { busSupervisorRepository.getStudentTripsLog(prefs.childId, isForAllChilds) })
        }.observe(viewLifecycleOwner) { resource ->
            progressBar.visibility = View.GONE
            if (resource is Resource.Success) {
                // A null list gives an adapter with no rows.
                recyclerView.adapter = StudentTripLogAdapter(resource.data.data.orEmpty())
            } else if (resource is Resource.Error) {
                Toast.makeText(context, resource.error.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
