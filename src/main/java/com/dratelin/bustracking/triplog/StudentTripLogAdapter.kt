/*
 * Flattens the trip logs into one list in which each TripLog is followed by the StudentStatus
 * entries of its todayTripsLog. The row type is chosen by the item's class. Log rows bind the log,
 * its trip and its student, and status rows bind one status. The list is built once, when the
 * adapter is created.
 */
package com.dratelin.bustracking.triplog

import android.view.ViewGroup
import com.dratelin.bustracking.databinding.RowStudentLogBinding
import com.dratelin.bustracking.databinding.RowStudentStatusBinding
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.data.models.trip.StudentStatus
import com.dratelin.data.models.trip.TripLog

/**
 * Each trip log as a student row followed by a row per status of that student.
 */
class StudentTripLogAdapter(
    tripLogs: List<TripLog>
) : BaseAdapter<BaseBindingViewHolder>() {

    /**
     * Example: two logs with 2 and 0 statuses give [log1, s1, s2, log2], which is four rows. A log
     * with no todayTripsLog adds only itself.
     */
    private val items: List<Any> = tripLogs.flatMap { listOf(it) + it.todayTripsLog?.statuses.orEmpty() }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a TripLog counts as a status, and StatusViewHolder's cast depends
        // on those items being StudentStatus.
        return if (items[position] is TripLog) TYPE_LOG else TYPE_STATUS
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
        return if (viewType == TYPE_LOG) {
            LogViewHolder(RowStudentLogBinding.inflate(inflater, parent, false))
        } else {
            StatusViewHolder(RowStudentStatusBinding.inflate(inflater, parent, false))
        }
    }

    inner class LogViewHolder(
        private val binding: RowStudentLogBinding
    ) : BaseBindingViewHolder(binding) {

        override fun bind(position: Int) {
            val tripLog = items[position] as TripLog
            binding.tripLog = tripLog
            // A null todayTrips or todayTripsLog leaves the trip or student null in the binding.
            binding.trip = tripLog.todayTrips?.trip
            binding.tripStudent = tripLog.todayTripsLog?.student
            binding.executePendingBindings()
        }
    }

    inner class StatusViewHolder(
        private val binding: RowStudentStatusBinding
    ) : BaseBindingViewHolder(binding) {

        override fun bind(position: Int) {
            binding.studentStatus = items[position] as StudentStatus
            binding.executePendingBindings()
        }
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    private companion object {
        const val TYPE_LOG = 0
        const val TYPE_STATUS = 1
    }
}
