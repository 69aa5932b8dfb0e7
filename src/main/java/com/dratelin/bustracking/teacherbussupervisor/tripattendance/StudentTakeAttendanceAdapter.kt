/*
 * Shows the students the view model holds, binding each row to the trip from the navigation
 * arguments and to the student at its position. A click on any of the four status cards goes
 * through onItemClicked with the card itself as the view. The listener can then tell the status
 * from the view and the student from the position.
 */
package com.dratelin.bustracking.teacherbussupervisor.tripattendance

import android.view.ViewGroup
import com.dratelin.bustracking.databinding.RowStudentTakeAttendanceBinding
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.core.adapter.BasePagingAdapter

/**
 * The trip's students; a tap on one of a row's status cards is reported with that card.
 */
class StudentTakeAttendanceAdapter(
    private val viewModel: StudentTakeAttendanceViewModel,
    private val args: StudentTakeAttendanceFragmentArgs
) : BasePagingAdapter<StudentTakeAttendanceAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(RowStudentTakeAttendanceBinding.inflate(inflater, parent, false))
    }

    inner class ViewHolder(
        private val binding: RowStudentTakeAttendanceBinding
    ) : BaseBindingViewHolder(binding) {

        init {
            // onItemClicked ignores a click while the holder has no adapter position.
            listOf(binding.absent, binding.arrivedSchool, binding.arrivedHome, binding.onboard).forEach { card ->
                card.setOnClickListener { onItemClicked(it, this) }
            }
        }

        override fun bind(position: Int) {
            binding.trip = args.trip
            binding.student = viewModel.getStudent(position)
            // Applies the new variables at once, so a recycled row is not drawn with the previous
            // student.
            binding.executePendingBindings()
        }
    }

    /**
     * The count reads the view model's list, so the adapter has to be notified after that list
     * changes.
     */
    override fun getItemsCount(): Int {
        return viewModel.getStudentsCount()
    }
}
