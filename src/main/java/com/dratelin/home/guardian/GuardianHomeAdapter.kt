/*
 * Shows the view model's shortcut list as rows. The count and each row's data come from
 * GuardianHomeViewModel, and a tap is handed to onItemClicked with the row view and its holder.
 */
package com.dratelin.home.guardian

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratelin.core.adapter.BaseAdapter
import com.dratelin.core.adapter.BaseViewHolder
import com.dratelin.home.R

/**
 * The home shortcuts, each with its icon in its colour and its label.
 */
class GuardianHomeAdapter(
    private val viewModel: GuardianHomeViewModel
) : BaseAdapter<GuardianHomeAdapter.ViewHolder>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getInflater().inflate(R.layout.row_guardian_home_shortcut, parent, false))
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        private val imageViewIcon: ImageView = view.findViewById(R.id.image_view_row_guardian_home_shortcut_icon)
        private val textViewTitle: TextView = view.findViewById(R.id.text_view_row_guardian_home_shortcut_title)

        init {
            view.setOnClickListener { onItemClicked(it, this) }
        }

        override fun bind(position: Int) {
            // A position outside the list returns early, so the row keeps whatever it showed
            // before.
            val shortcut = viewModel.getShortcut(position) ?: return
            imageViewIcon.setImageResource(shortcut.icon)
            // shortcut.color is a colour resource, resolved against the row's context before
            // tinting. shortcut.icon is a drawable resource.
            imageViewIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, shortcut.color))
            textViewTitle.setText(shortcut.title)
        }
    }

    override fun getItemsCount(): Int {
        return viewModel.getShortcutsCount()
    }
}
