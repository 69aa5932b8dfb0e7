/*
 * Lists the guardian's parent-child rows, reading both the row count and each row's data from the
 * shared GuardianHomeViewModel instead of keeping its own list. Each view holder inflates a row
 * binding and routes view-profile clicks to the base adapter's onItemClicked. On bind it sets the
 * binding's parentChild.
 */
package com.dratelin.home.guardian

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.home.R
import com.dratelin.home.databinding.RowGuardianStudentHomeBinding

class GuardianStudentHomeAdapter(
    private val viewModel: GuardianHomeViewModel
) : BaseAdapter<GuardianStudentHomeAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The !! throws a NullPointerException if the base adapter has no inflater when a holder
        // is requested.
        val inflater = getInflater()!!
        val binding = RowGuardianStudentHomeBinding.inflate(inflater, parent, false)

        return ViewHolder(binding)
    }

    inner class ViewHolder(
        binding: RowGuardianStudentHomeBinding
    ) : BaseBindingViewHolder(binding) {

        private var viewProfileButton: ConstraintLayout? = null

        /**
         * findViews must run first; otherwise viewProfileButton is still null and the safe call
         * attaches no listener.
         */
        init {
            findViews()
            setListeners()
        }

        private fun findViews() {
            viewProfileButton = itemView.findViewById(R.id.row_student_list_view_profile)
        }

        private fun setListeners() {
            viewProfileButton?.setOnClickListener { onItemClicked(it, this) }
        }

        override fun bind(position: Int) {
            (viewDataBinding as RowGuardianStudentHomeBinding).apply {
                parentChild = viewModel.getParentChild(position)
            }
            // Applies the new parentChild immediately, so a recycled row is not drawn with the
            // previous item's data.
            viewDataBinding?.executePendingBindings()
        }
    }

    override fun getItemsCount(): Int {
        return viewModel.getParentChildsCount()
    }
}
