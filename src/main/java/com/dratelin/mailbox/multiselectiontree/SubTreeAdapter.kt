/*
 * Shows one school's users as selectable rows, each bound through data binding to its
 * RecipientByRole. A row click passes that user's id and school id to the shared view model, which
 * flips the matching filter and the user and may unselect the school; the whole list is then
 * rebound so each row shows its new state.
 */
package com.dratelin.mailbox.multiselectiontree

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.core.adapter.BaseViewHolder
import com.dratelin.data.models.mailbox.RecipientByRole
import com.dratelin.selection.databinding.RowMultiSelectionBinding

/**
 * An adapter for the [RecipientByRole] users of a school.
 */
internal class SubTreeAdapter(
    private val schoolUsers: List<RecipientByRole?>?,
    private val viewModel: MultiSelectionTreeViewModel
) : BaseAdapter<BaseViewHolder>() {

    init {
        disableAnimations()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = RowMultiSelectionBinding.inflate(inflater!!, parent, false)
        return SelectableViewHolder(binding)
    }

    override fun getItemsCount(): Int {
        // A null user list gives zero rows.
        return schoolUsers?.size ?: 0
    }

    inner class SelectableViewHolder(binding: RowMultiSelectionBinding) :
        BaseBindingViewHolder(binding) {

        override fun bind(position: Int) {
            val binding = viewDataBinding as RowMultiSelectionBinding
            binding.selectable = schoolUsers?.get(position)
            // Applies the binding at once, so a recycled row does not briefly show the previous
            // user's state.
            viewDataBinding?.executePendingBindings()

            itemView.setOnClickListener {
                // NO_POSITION means the row is not currently bound to an item, so the click
                // is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Reads the user at the current adapter position when clicked, not the
                    // position captured at bind time.
                    val user = schoolUsers?.get(adapterPosition)
                    viewModel.toggleFilter(
                        id = user?.id.toString(),
                        schoolID = user?.schoolId.toString()
                    )
                    // Rebinds every row rather than one.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
