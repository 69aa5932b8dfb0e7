/*
 * Renders one data-bound row for each attachment in the injected navigation args and takes the row
 * count from that same array.
 */
package com.dratelin.weeklyplan.attachmentsbottomsheet

import android.view.ViewGroup
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseBindingViewHolder
import com.dratelin.weeklyplan.databinding.RowAttachmentBinding

class WeeklyAttachmentsAdapter(
    private val arguments: AttachmentsBottomSheetFragmentArgs
) : BaseAdapter<WeeklyAttachmentsAdapter.ViewHolder>() {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val dataBinding = RowAttachmentBinding.inflate(getInflater()!!, parent, false)
        return ViewHolder(dataBinding)
    }

    /**
     * A null array gives zero rows.
     */
    override fun getItemsCount(): Int = arguments.attachments?.size ?: 0

    inner class ViewHolder(binding: RowAttachmentBinding) :
        BaseBindingViewHolder(binding) {
        override fun bind(position: Int) {
            val binding = viewDataBinding as RowAttachmentBinding
            binding.attachment = arguments.attachments?.get(position)
            // Runs the bindings at once, so a recycled row shows its new attachment instead of the
            // one it held before.
            viewDataBinding?.executePendingBindings()

        }
    }

}
