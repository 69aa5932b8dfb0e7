/*
 * Shows a list whose first position is an "all" row and whose other positions are the schools held
 * by the view model, each school row binding its own SubTreeAdapter over that school's users. The
 * item count adds one for the extra row, and bind passes the position minus one to the base bind
 * so that school holders get zero-based school indices. Click handlers toggle selection in the
 * shared view model and then redraw the whole list.
 */
package com.dratelin.mailbox.multiselectiontree

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.core.adapter.BaseViewHolder
import com.dratelin.mailbox.databinding.RowMultiSelectionTreeBinding
import com.dratelin.selection.R

/**
 * Main adapter of the multi selection tree. Shows an "all" row followed by the schools,
 * each one with a sub adapter for its users.
 *
 * @property viewModel instance of [MultiSelectionTreeViewModel].
 */
internal class MainTreeAdapter(
    private val viewModel: MultiSelectionTreeViewModel
) : BaseAdapter<BaseViewHolder>() {

    init {
        disableAnimations()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type is a layout resource id, so only position 0 inflates the plain "all" row
        // and every other position uses the data-bound school row.
        return if (viewType == R.layout.row_multi_selection_all) {
            val view = inflater?.inflate(viewType, parent, false)
            AllViewHolder(view)
        } else {
            val binding = RowMultiSelectionTreeBinding.inflate(inflater!!, parent, false)
            SelectableViewHolder(binding)
        }
    }

    // The first row is the "all" row, so school rows are shifted by one
    override fun bind(holder: BaseViewHolder, position: Int) {
        super.bind(holder, position - 1)
    }

    override fun getItemsCount(): Int {
        return (viewModel.getSchoolsCount() + 1)

    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.row_multi_selection_all
        } else {
            super.getItemViewType(position)
        }
    }

    inner class SelectableViewHolder(
        binding: RowMultiSelectionTreeBinding
    ) : BaseBindingViewHolder(binding) {

        override fun bind(position: Int) {
            val school = viewModel.getSchool(position)
            // A fresh sub adapter is built on every bind, so after a full redraw each school row
            // shows its users' current selection.
            val adapter = SubTreeAdapter(
                schoolUsers = school?.schoolUsers,
                viewModel = viewModel
            )

            (viewDataBinding as RowMultiSelectionTreeBinding).also {
                it.school = school
                it.adapter = adapter
            }
            // Applies the school and adapter to the views now rather than on the next frame.
            viewDataBinding?.executePendingBindings()

            itemView.setOnClickListener {
                // The click reads the live adapter position, which is not shifted like the bound
                // position, so adapter position 3 maps to school index 2; NO_POSITION clicks are
                // ignored.
                val index = adapterPosition
                if (index != RecyclerView.NO_POSITION) {
                    viewModel.toggleSchoolFilter(position = index - 1)
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class AllViewHolder(view: View?) : BaseViewHolder(view) {
        override fun bind(position: Int) {
            itemView.setOnClickListener {
                viewModel.toggleAll()
                notifyDataSetChanged()
            }
        }
    }
}
