/*
 * Builds a selection sheet from its arguments: one inflated TextView row per Selectable, added in
 * array order. A tap hands the chosen item to whoever listens through the Fragment Result API,
 * then closes the sheet.
 */
package com.dratelin.utils.views.dialogs.listbottomsheet

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.dratelin.data.models.selection.Selectable
import com.dratelin.utils.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the "selectableList" argument under "title", the item with the id "selectedId" in bold. The
 * tapped item goes back as the fragment result "key", under "data".
 */
class ListBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        view.findViewById<TextView>(R.id.text_view_bottom_sheet_list_title).text = arguments.getString("title")
        val list = view.findViewById<LinearLayout>(R.id.linear_layout_bottom_sheet_list_items)
        // A missing array gives no rows, and entries that are not Selectable are skipped.
        arguments.getParcelableArray("selectableList").orEmpty().filterIsInstance<Selectable>().forEach { item ->
            val row = layoutInflater.inflate(R.layout.row_bottom_sheet_list, list, false) as TextView
            row.text = item.title
            // The null check keeps an item without an id from matching a missing "selectedId",
            // which getString also reads as null.
            if (item.id != null && item.id == arguments.getString("selectedId")) {
                row.setTypeface(row.typeface, Typeface.BOLD)
            }
            row.setOnClickListener {
                // A missing "key" posts the result under the empty key. The item goes in
                // unchanged, as the Parcelable it was read as.
                setFragmentResult(arguments.getString("key").orEmpty(), bundleOf("data" to item))
                // Only the parent's listener sees the choice, since the sheet closes right after
                // posting it.
                dismiss()
            }
            list.addView(row)
        }
    }
}
