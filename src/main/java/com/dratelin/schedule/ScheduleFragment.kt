/*
 * Shows the schedule as a column of text views built in code: a heading for each day, the time
 * slot for each of its entries, and a coloured cell with course and teacher for each slot. The
 * view model holds the data and the hide-empty setting. getSchedules asks it for a LiveData, and
 * showDays redraws the whole column from its counts and getters on success or error. Toggling the
 * check box stores the new setting and fetches again.
 */
package com.dratelin.schedule

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import com.dratelin.R
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.core.utils.android.dp
import com.dratelin.data.network.errorhandling.Resource
import javax.inject.Inject

/**
 * The student's timetable: each day with its time slots and their classes in their colours;
 * empty time slots can be hidden.
 */
class ScheduleFragment : BaseFragment() {

    @Inject
    lateinit var factory: ScheduleViewModelFactory

    /**
     * Created on first access, in onViewCreated, so factory must be injected by then; the view
     * model is scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this, factory)[ScheduleViewModel::class.java] }

    private var progressBar: ProgressBar? = null
    private var errorView: ErrorView? = null
    private var hideEmptyCheckBox: CheckBox? = null
    private var daysLayout: LinearLayout? = null

    override fun getLayoutId(): Int = R.layout.fragment_schedule

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        // The saved setting is applied before the listener is attached, so restoring it does not
        // start a second fetch.
        hideEmptyCheckBox?.isChecked = viewModel.isHideEmptyTimeSlot
        hideEmptyCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.isHideEmptyTimeSlot = isChecked
            getSchedules()
        }
        getSchedules()
    }

    private fun findViews() {
        progressBar = view?.findViewById(R.id.progress_bar_fragment_schedule)
        errorView = view?.findViewById(R.id.error_view_fragment_schedule)
        hideEmptyCheckBox = view?.findViewById(R.id.check_box_fragment_schedule_hide_empty)
        daysLayout = view?.findViewById(R.id.linear_layout_fragment_schedule_days)
    }

    private fun getSchedules() {
        // Passes the view model's own hide setting, level and section back to it, so a fetch
        // always reflects the current state.
        viewModel.getSchedules(viewModel.isHideEmptyTimeSlot, viewModel.level, viewModel.section)
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Loading -> {
                        // The error is hidden only when loading starts, so a hide signal that ends
                        // the loading leaves any error visible.
                        progressBar?.visibility = if (it.show) View.VISIBLE else View.GONE
                        if (it.show) errorView?.visibility = View.GONE
                    }
                    is Resource.Success -> showDays()
                    is Resource.Error -> {
                        // On error the days are still drawn from whatever data the view model
                        // holds, with the error view shown; retry runs the same fetch again.
                        showDays()
                        errorView?.visibility = View.VISIBLE
                        errorView?.setError(it)
                        errorView?.setOnRetryClickListener { getSchedules() }
                    }
                }
            }
    }

    private fun showDays() {
        // Clearing first makes every call a full redraw rather than an append to earlier days.
        daysLayout?.removeAllViews()
        for (day in 0 until viewModel.getDaysCount()) {
            addText(viewModel.getDay(day), 20f)
            for (schedule in 0 until viewModel.getScheduleCountBy(day)) {
                addText(viewModel.getScheduleBy(day, schedule)?.timeslot, 16f)
                for (position in 0 until viewModel.getSlotCountBy(day, schedule)) {
                    val slot = viewModel.getSlotBy(day, schedule, position)
                    // A null slot, or a slot without a colour, is drawn on light grey.
                    val color = slot?.color ?: Color.LTGRAY
                    // Null course or teacher values are dropped before joining, so with both null
                    // the cell text is empty; on light grey (0xCCCCCC, luminance about 0.6) the
                    // text is black.
                    addText(listOfNotNull(slot?.courseTitle, slot?.teacherName).joinToString("\n"), 14f).apply {
                        setBackgroundColor(color)
                        // Dark text on light colours and light text on dark ones keeps it readable.
                        setTextColor(if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE)
                    }
                }
            }
        }
    }

    /**
     * Builds a text view, sizes its text in sp, pads it 16 dp by 4 dp, adds it to the days column
     * and returns it for styling; if the column is null, the view is built but not added.
     */
    private fun addText(text: String?, size: Float) = TextView(requireContext()).also {
        it.text = text
        it.textSize = size
        it.setPadding(16.dp, 4.dp, 16.dp, 4.dp)
        daysLayout?.addView(it)
    }
}
