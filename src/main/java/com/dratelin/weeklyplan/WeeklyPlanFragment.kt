/*
 * Shows one week of the plan, with every piece of data held by the injected view model. The
 * previous/next buttons and the first load call getWeekDays, which observes a Resource stream.
 * Loading toggles the progress bar, while success and error both redraw from the view model
 * through showDays. showDays rebuilds the list by index from the view model's counts. Tapping a
 * preparation asks the view model for that preparation's attachments, then opens the attachments
 * sheet with viewModel.attachments.
 */
package com.dratelin.weeklyplan

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.core.utils.android.dp
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.weeklyplan.WeeklyPlanViewModel.Week
import com.dratelin.weeklyplan.attachmentsbottomsheet.AttachmentsBottomSheetFragment
import javax.inject.Inject

/**
 * The weekly plan: the week's days (dd/MM) with their preparations, the next and previous weeks
 * and the week as a PDF. A preparation opens its attachments.
 */
class WeeklyPlanFragment : BaseFragment() {

    /**
     * Injected before onViewCreated runs; reading it earlier throws.
     */
    @Inject
    lateinit var viewModel: WeeklyPlanViewModel

    /**
     * Found in findViews and used null-safely, so a missing view only skips its update.
     */
    private var progressBar: ProgressBar? = null
    private var errorView: ErrorView? = null
    private var daysLayout: LinearLayout? = null
    private var pdfButton: Button? = null

    override fun getLayoutId(): Int = R.layout.fragment_weekly_plan

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the listeners and before showDays, which use these references.
        findViews()
        view.findViewById<Button>(R.id.button_fragment_weekly_plan_previous).setOnClickListener {
            getWeekDays(Week.PREVIOUS)
        }
        view.findViewById<Button>(R.id.button_fragment_weekly_plan_next).setOnClickListener {
            getWeekDays(Week.NEXT)
        }
        pdfButton?.setOnClickListener { viewModel.downloadWeeklyPDF() }
        // A week already loaded (e.g. back from an attachment) is shown again, not moved on.
        if (viewModel.currentWeek == null) getWeekDays(Week.FIRST) else showDays()
    }

    private fun findViews() {
        progressBar = view?.findViewById(R.id.progress_bar_fragment_weekly_plan)
        errorView = view?.findViewById(R.id.error_view_fragment_weekly_plan)
        daysLayout = view?.findViewById(R.id.linear_layout_fragment_weekly_plan_days)
        pdfButton = view?.findViewById(R.id.button_fragment_weekly_plan_pdf)
    }

    private fun getWeekDays(week: Week?) {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.getWeekDays(week).observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    progressBar?.visibility = if (it.show) View.VISIBLE else View.GONE
                    // The error view is hidden only when loading starts, not when it ends.
                    if (it.show) errorView?.visibility = View.GONE
                }
                is Resource.Success -> showDays()
                is Resource.Error -> {
                    // Whatever days the view model still holds are redrawn beneath the error.
                    showDays()
                    errorView?.visibility = View.VISIBLE
                    errorView?.setError(it)
                    // Without a week the view model loads the remembered one again.
                    errorView?.setOnRetryClickListener { getWeekDays(null) }
                }
            }
        }
    }

    private fun showDays() {
        // Cleared first so that a redraw replaces rows instead of appending duplicates.
        daysLayout?.removeAllViews()
        // PDF download needs at least one day.
        pdfButton?.isEnabled = viewModel.getWeekDaysCount() > 0
        for (day in 0 until viewModel.getWeekDaysCount()) {
            // Each day starts with a 20 sp header.
            addText(viewModel.getMonthDay(day), 20f)
            for (position in 0 until viewModel.getWeekDayPreparationCount(day)) {
                val preparation = viewModel.getWeekDayPreparation(day, position)
                // A missing wrapper or attachment list counts as 0.
                val count = viewModel.getWeekDayPreparationWrapper(day, position)?.attachments?.size ?: 0
                // Null title or description lines are dropped, and the count is always last. For
                // example, title "Math" with no description and 2 attachments gives "Math" plus
                // the count string, joined by one newline.
                val text = listOfNotNull(
                    preparation?.title,
                    preparation?.description,
                    getString(R.string.attachments_count, count)
                ).joinToString("\n")
                // addText returns the row, so the click listener is attached to the TextView that
                // was just added.
                addText(text, 14f).setOnClickListener {
                    // Runs before the sheet is shown, which reads viewModel.attachments right
                    // afterwards.
                    viewModel.getPreparationAttachments(day, position)
                    AttachmentsBottomSheetFragment.show(childFragmentManager, viewModel.attachments)
                }
            }
        }
    }

    /**
     * Text size is in sp, with 16 dp side padding and 8 dp top and bottom. If the layout is
     * missing, the view is made but not added.
     */
    private fun addText(text: String?, size: Float) = TextView(requireContext()).also {
        it.text = text
        it.textSize = size
        it.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        daysLayout?.addView(it)
    }
}
