/*
 * Lists the vcrs loaded by GuardianHomeViewModel, one row per entry with its title and time slot
 * title. Taps go to onItemClicked with the row view and its holder.
 */
package com.dratelin.home.guardian

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseViewHolder
import com.dratelin.home.R

/**
 * The active child's upcoming virtual classes, each with its title and time slot.
 */
class GuardianHomeVcrAdapter(
    private val viewModel: GuardianHomeViewModel
) : BaseAdapter<GuardianHomeVcrAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getInflater().inflate(R.layout.row_guardian_home_vcr, parent, false))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        private val textViewTitle: TextView = view.findViewById(R.id.text_view_row_guardian_home_vcr_title)
        private val textViewTime: TextView = view.findViewById(R.id.text_view_row_guardian_home_vcr_time)

        init {
            view.setOnClickListener { onItemClicked(it, this) }
        }

        override fun bind(position: Int) {
            // Unlike the shortcut rows, a missing vcr or time slot sets the texts to null instead
            // of leaving the old values.
            val vcr = viewModel.getVcr(position)
            textViewTitle.text = vcr?.title
            textViewTime.text = vcr?.timeslot?.title
        }
    }

    override fun getItemsCount(): Int {
        // The count follows the view model's vcrs, which upcomingVCRs replaces on each successful
        // load.
        return viewModel.getVcrsCount()
    }
}
