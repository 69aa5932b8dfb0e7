package com.dratelin.core.custom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratelin.R
import com.dratelin.core.utils.android.dp

/**
 * A row of filters, one a title; a tapped filter becomes the selected one and is reported with
 * its key.
 */
class QuickFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val filtersLayout = LinearLayout(context)
    private var keys: Array<String?> = emptyArray()
    private var onFilterSelectedListener: ((String?) -> Unit)? = null

    var selectedFilterKey: String? = null
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(filtersLayout)
    }

    fun setOnFilterSelectedListener(listener: (String?) -> Unit) {
        onFilterSelectedListener = listener
    }

    /**
     * Shows a filter for each of [titles]; [values] holds their keys in the same order.
     */
    fun setAdapter(values: Array<String?>, titles: Array<String?>) {
        keys = values
        filtersLayout.removeAllViews()
        titles.forEachIndexed { index, title ->
            filtersLayout.addView(TextView(context).apply {
                text = title
                setPadding(16.dp, 8.dp, 16.dp, 8.dp)
                setOnClickListener { setSelectedFilter(values.getOrNull(index)) }
            })
        }
        showSelection()
    }

    /**
     * Selects the filter of [key] and reports it to the listener.
     */
    fun setSelectedFilter(key: String?) {
        selectedFilterKey = key
        showSelection()
        onFilterSelectedListener?.invoke(key)
    }

    private fun showSelection() {
        for (index in 0 until filtersLayout.childCount) {
            val selected = keys.getOrNull(index) == selectedFilterKey
            (filtersLayout.getChildAt(index) as TextView).apply {
                setBackgroundColor(color(if (selected) R.color.colorPrimary else R.color.white))
                setTextColor(color(if (selected) R.color.white else R.color.colorPrimary))
            }
        }
    }

    private fun color(id: Int) = ContextCompat.getColor(context, id)
}
