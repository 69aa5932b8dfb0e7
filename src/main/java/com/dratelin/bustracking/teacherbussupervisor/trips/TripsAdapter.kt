/*
 * Binds each trip's time value into the title text and its direction into the type text, over a
 * list fixed when the adapter is built. A tap anywhere on the row goes to onItemClicked with the
 * row's position.
 */
package com.dratelin.bustracking.teacherbussupervisor.trips

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratelin.bustracking.R
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseViewHolder
import com.dratelin.data.models.trip.Trip

/**
 * The day's trips, each with its title, time and direction.
 */
class TripsAdapter(
    private val trips: List<Trip>
) : BaseAdapter<TripsAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // BaseAdapter sets the inflater in onCreateViewHolder before it calls this method, so it
        // is never null here.
        return ViewHolder(getInflater().inflate(R.layout.row_trip, parent, false))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        private val textViewTitle: TextView = view.findViewById(R.id.text_view_row_trip_title)
        private val textViewType: TextView = view.findViewById(R.id.text_view_row_trip_type)

        init {
            view.setOnClickListener { onItemClicked(it, this) }
        }

        override fun bind(position: Int) {
            val trip = trips[position]
            // The title text shows the trip's time value, not a name.
            textViewTitle.text = trip.timeValue
            // true shows the home trip text; false or null shows the school text.
            textViewType.setText(if (trip.type == true) R.string.title_trip_home else R.string.school)
        }
    }

    override fun getItemsCount(): Int {
        return trips.size
    }
}
