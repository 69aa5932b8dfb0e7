/*
 * Shows a student's activities, filtered by course. When the view is created, it finds its views,
 * wires the filter, list and swipe listeners, and requests the courses for the quick filter.
 * Activities are then loaded through ActivityViewModel on a filter change, a swipe refresh or a
 * retry. The Resource states that come back switch the progress bar, the list and the error view.
 * Because the adapter reads rows straight from the view model, a Success only needs to refresh the
 * adapter.
 */
package com.dratelin.crealityactivity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dratelin.core.Screen
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.custom.views.QuickFilterView
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.core.utils.android.openUrl
import com.dratelin.core.utils.android.openWebView
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.courses.Course
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.prefs.Prefs

import javax.inject.Inject

@Screen("CREALITY_ACTIVITY")
class ActivityFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: ActivityViewModel

    @Inject
    lateinit var prefs: Prefs

    @Inject
    lateinit var adapter: ActivityAdapter

    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var errorView: ErrorView? = null
    private var quickFilterView: QuickFilterView? = null


    override fun getLayoutId(): Int = R.layout.fragment_activity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        setupCoursesFilter()
        setupRecyclerView()
        setupSwipeRefreshListener()
        // Only courses are requested here. Activities are fetched from the filter listener, the
        // swipe refresh or the retry button.
        getCourses()
    }

    private fun findViews() {
        progressBar = view?.findViewById(R.id.progress_bar_fragment_activity)
        recyclerView = view?.findViewById(R.id.recycler_view_fragment_activity)
        swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_layout_fragment_activity)
        errorView = view?.findViewById(R.id.error_view_fragment_activity)
        quickFilterView = view?.findViewById(R.id.filter_view_fragment_activity)
    }

    private fun setupCoursesFilter() {
        quickFilterView?.setOnFilterSelectedListener { _ ->
            recyclerView?.scrollToPosition(0)
            getStudentActivities()
        }
    }

    private fun setupRecyclerView() {

        adapter.setOnItemClickListener { _, position ->
            val selectedActivity = viewModel.getActivity(position)
            // Start actions open the activity's source with openUrl. Grade-submission actions open
            // a web view titled with the activity. Any other activity, or a null one, does nothing
            // when tapped.
            when {
                (selectedActivity?.isStartAction == true) -> {
                    selectedActivity.source?.openUrl(requireContext())
                }

                (selectedActivity?.isSubmissionGradeAction == true) -> {
                    val templateUrl = "https://portal.example/CrealityActivities/redirect_mobile_activity_details?Authtoken=%s&user_id=%s&activity_id=%s"
                    // The three %s slots are filled in order. For example, with user 7 and
                    // activity 42 the query ends with user_id=7&activity_id=42, and the stored
                    // auth token comes before them.
                    val url = String.format(
                            templateUrl,
                            prefs.getAuthenticationToken(),
                            prefs.getUserId(),
                            selectedActivity.activityId
                    )
                    url.openWebView(requireContext(), selectedActivity.title)
                }
            }
        }

        recyclerView?.adapter = adapter
    }

    private fun setupSwipeRefreshListener() {
        swipeRefreshLayout?.setOnRefreshListener {
            getStudentActivities()
        }
    }

    private fun getCourses() {
        val allCoursesTitle = getString(R.string.all)
        viewModel.getCourses(allCoursesTitle).observe(this, Observer {
            // Loading is skipped for courses, because the course filter has no progress display of
            // its own.
            if (it is Resource.Loading) return@Observer
            if (it is Resource.Success) {
                val wrapper = it.element() as BaseWrapper<List<Course>>?
                val data = wrapper?.data

                // Titles and ids are mapped from the same list in the same order, so values[i] is
                // the id for titles[i]. A null response gives two empty arrays.
                val titles = (data?.map { course -> course.title } ?: emptyList()).toTypedArray()
                val values = (data?.map { course -> course.courseId } ?: emptyList()).toTypedArray()

                quickFilterView?.setAdapter(values, titles)
                // Preselects the first course in the returned list.
                quickFilterView?.setSelectedFilter(data?.get(0)?.courseId)

            } else if (it is Resource.Error) {
            }
        })
    }

    private fun getStudentActivities() {
        // The all-courses key becomes null, so only a real course id is passed to
        // getStudentActivities.
        val courseId = quickFilterView?.selectedFilterKey.takeUnless { it == ActivityViewModel.ALL_COURSES }
        viewModel.getStudentActivities(courseId).observe(this, Observer { it ->
            if (it is Resource.Loading) {
                // The show flag marks the start or the end of a load. True hides the list and the
                // error view and shows the spinner. False clears both the spinner and the swipe
                // indicator and brings the list back.
                if (it.show) {
                    errorView?.visibility = View.GONE
                    progressBar?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                } else {
                    progressBar?.visibility = View.GONE
                    swipeRefreshLayout?.isRefreshing = false
                    recyclerView?.visibility = View.VISIBLE
                }
                return@Observer
            } else if (it is Resource.Success) {
                // Rows are read from the view model at bind time, so a full refresh is enough to
                // display the new results.
                adapter.notifyDataSetChanged()
            } else if (it is Resource.Error) {
                errorView?.visibility = View.VISIBLE
                errorView?.setError(it)
                // Retry repeats the request using whichever filter is selected at that moment.
                errorView?.setOnRetryClickListener {
                    getStudentActivities()
                }
            }
        })
    }
}
