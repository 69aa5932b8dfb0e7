/*
 * Supplies the rows of a paged activity list without holding a list of its own. The item count and
 * each row's data both come from the shared ActivityViewModel, so the adapter shows whatever the
 * view model currently holds.
 */
package com.dratelin.crealityactivity

import android.view.ViewGroup

import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.core.adapter.BasePagingAdapter
import com.dratelin.crealityactivity.databinding.RowActivityBinding

class ActivityAdapter(
        private val viewModel: ActivityViewModel
) : BasePagingAdapter<ActivityAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = inflater!!
        val binding = RowActivityBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemsCount(): Int {
        return viewModel.activityCount
    }

    inner class ViewHolder(binding: RowActivityBinding) :
            BaseBindingViewHolder(binding) {

        override fun bind(position: Int) {
            (viewDataBinding as RowActivityBinding).activity = viewModel.getActivity(position)
            // Applies the pending binding at once, so a recycled row shows the new activity right
            // away and not the previous item's values.
            viewDataBinding?.executePendingBindings()
        }
    }
}
