/*
 * Runs the bus supervisor's attendance screen for one trip: it lists the trip's students, lets
 * each be marked with a status, and starts or ends the trip. onViewCreated binds the views, wires
 * the buttons, adapter and swipe refresh, then loads the list. Every load goes through
 * getStudentsTakeAttendance, whose results handleResource uses to switch between the start and end
 * panels and to enable their buttons. Starting a trip goes from a confirmation dialog to a
 * location permission check, then to setTripPermission with 1 or 0, and finally to
 * handleStartTrip. isStartedTripChangePermissionClicked carries the start flow across a visit to
 * another screen, so onResume can retry the check once.
 */
package com.dratelin.bustracking.teacherbussupervisor.tripattendance

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aitsuki.swipe.SwipeMenuRecyclerView
import com.dratelin.bustracking.R
import com.dratelin.core.custom.views.ErrorView
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.core.utils.location.LocationProvider
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.trip.StudentTripsTakeAttendanceResponse
import com.dratelin.data.models.trip.TripButtonStatusEnum
import com.dratelin.data.models.trip.TripStudentStatusEnum
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.prefs.Prefs
import com.dratelin.home.bussuper.service.LocationService
import com.dratelin.utils.views.dialogs.messagebottomdialog.MessageBottomSheetFragment
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The trip comes from the navigation arguments, and every request below reads its ids from
 * args.trip, so a missing trip argument sends null ids.
 */
class StudentTakeAttendanceFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: StudentTakeAttendanceViewModel

    @Inject
    lateinit var studentTakeAttendanceAdapter: StudentTakeAttendanceAdapter

    @Inject
    lateinit var prefs: Prefs

    /**
     * Null until the start flow runs. Set to 1 on the onSuccess path and to 0 on the close and
     * permissionGranted paths, then reported through setTripPermission.
     */
    internal var permissionAllowed: Int? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: SwipeMenuRecyclerView
    private lateinit var errorView: ErrorView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var startTripConstraintLayout: ConstraintLayout
    private lateinit var endTripConstraintLayout: ConstraintLayout
    private lateinit var startTripButton: Button
    private lateinit var endTripButton: Button
    /**
     * Null until onPrepareOptionsMenu runs, or when the menu item's action view is not a
     * SearchView. In either case getStudentsTakeAttendance sends a null search term.
     */
    private var searchView: SearchView? = null
    private val layoutId = R.layout.fragment_student_trip_take_attendance
    private val args: StudentTakeAttendanceFragmentArgs by navArgs()
    /**
     * True only between LocationProvider invoking permissionIntent and the next onResume.
     * resetTripFlags writes null rather than false, so the flag never holds false.
     */
    private var isStartedTripChangePermissionClicked: Boolean? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The views must be found before listeners and the adapter are attached. The first load runs
     * last, so its observer only touches views that are already bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        setListeners()
        setupRecyclerView()
        setupSwipeRefreshLayout()
        getStudentsTakeAttendance()
    }

    private fun findViews() {
        progressBar = requireView().findViewById(R.id.progress_bar_fragment_take_attendance)
        recyclerView = requireView().findViewById(R.id.recycler_view_fragment_take_attendance)
        errorView = requireView().findViewById(R.id.error_view_fragment_take_attendance)
        swipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout_fragment_take_attendance)
        startTripConstraintLayout = requireView().findViewById(R.id.fragment_student_trip_take_attendance_start_trip)
        endTripConstraintLayout = requireView().findViewById(R.id.fragment_student_trip_take_attendance_end_trip)
        startTripButton = requireView().findViewById(R.id.fragment_student_trip_take_attendance_start_trip_button)
        endTripButton = requireView().findViewById(R.id.fragment_student_trip_take_attendance_end_trip_button)
    }

    private fun setListeners() {
        startTripButton.setOnClickListener {
            startThisTrip()
        }
        endTripButton.setOnClickListener {
            endThisTrip()
        }
    }

    /**
     * On returning from the screen opened by permissionIntent, the permission check is retried.
     * The flag is cleared after the call, so a later resume does not repeat it.
     */
    override fun onResume() {
        super.onResume()
        if (isStartedTripChangePermissionClicked == true) {
            checkLocationPermissionForStartTrip()
            resetTripFlags()
        }
    }

    // Note - START THIS TRIP
    private fun startThisTrip() {
        // Actions are matched by their label text, so the yes and no strings also serve as the
        // action keys. Only yes continues into the permission check; no does nothing.
        MessageBottomSheetFragment.show(
            fragment = this,
            leftButton = getString(R.string.yes),
            rightButton = getString(R.string.no),
            icon = R.drawable.ic_info,
            message = getString(R.string.do_you_wish_to_start_this_trip),
            action = { action: String ->
                when (action) {
                    getString(R.string.yes) -> {
                        checkLocationPermissionForStartTrip()
                    }
                    getString(R.string.no) -> {
                    }
                }
            }
        )
    }

    /**
     * Records in prefs that the permission was checked, then hands four callbacks to
     * LocationProvider. Each path that reaches setTripPermission calls handleStartTrip only once
     * that request reports Success. A failed permission report therefore leaves the trip
     * unstarted.
     */
    internal fun checkLocationPermissionForStartTrip() {
        prefs.setCheckedLocationPermission(true)

        LocationProvider.checkLocationPermissions(
            fragment = this,
            onSuccess = {
                val intent = Intent(activity, LocationService::class.java)
                intent.putExtra(
                    "TripId",
                    args.trip?.todayTripIdValue
                )
                ContextCompat.startForegroundService(requireContext(), intent)

                permissionAllowed = 1
                viewModel.setTripPermission(permissionAllowed, args.trip?.todayTripIdValue)
                    .observe(viewLifecycleOwner) { resource ->
                        if (resource is Resource.Success) {
                            // Reached only after LocationService was asked to start as a
                            // foreground service, with the trip's todayTripIdValue under the key
                            // "TripId".
                            handleStartTrip()
                        }
                    }
            },
            onFailure = {
                MessageBottomSheetFragment.show(
                    fragment = this,
                    leftButton = resources.getString(R.string.btn_retry_not),
                    rightButton = resources.getString(R.string.close),
                    icon = R.drawable.ic_info,
                    message = resources.getString(R.string.location_msg),
                    action = { action: String ->
                        when (action) {
                            // Retry re-enters this method, so repeated failures can show this
                            // dialog again and again.
                            resources.getString(R.string.btn_retry_not) -> {
                                checkLocationPermissionForStartTrip()
                            }
                            resources.getString(R.string.close) -> {
                                // Close does not cancel the start: it reports permission 0 and
                                // still starts the trip once that report succeeds.
                                permissionAllowed = 0
                                viewModel.setTripPermission(permissionAllowed, args.trip?.todayTripIdValue)
                                    .observe(viewLifecycleOwner) { resource ->
                                        if (resource is Resource.Success) {
                                            handleStartTrip()
                                        }
                                    }
                            }
                        }
                    }
                )
            },
            permissionIntent = {
                isStartedTripChangePermissionClicked = true
            },
            permissionGranted = {
                permissionAllowed = 0
                viewModel.setTripPermission(permissionAllowed, args.trip?.todayTripIdValue)
                    .observe(viewLifecycleOwner) { resource ->
                        if (resource is Resource.Success) {
                            // Unlike onSuccess, this path starts no LocationService before it
                            // reports 0 and starts the trip.
                            handleStartTrip()
                        }
                    }
            }
        )
    }

    /**
     * Matches running services by fully qualified class name and returns true on the first match,
     * false if none match. Int.MAX_VALUE asks for every entry, so the list limit cuts nothing off.
     */
    internal fun isLocationServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    private fun resetTripFlags() {
        isStartedTripChangePermissionClicked = null
    }

    /**
     * Observes with the fragment itself as lifecycle owner, not viewLifecycleOwner. Loading is
     * ignored. Errors show the error's message or, if that is null, its cause's message.
     */
    internal fun handleStartTrip() {
        viewModel.startTrip(args.trip?.idValue, args.trip?.todayTripIdValue)
            .observe(this) { resource ->
                if (resource is Resource.Loading) {
                    // no-op
                } else if (resource is Resource.Success) {
                    // Set before the reload. For a trip whose tripType is true,
                    // getStudentsTakeAttendance then sends status "1" instead of null.
                    args.trip?.tripButton = TripButtonStatusEnum.BACK_TO_TRIP
                    getStudentsTakeAttendance()
                    findNavController().popBackStack()
                } else if (resource is Resource.Error) {
                    MessageBottomSheetFragment.show(
                        fragment = this,
                        leftButton = getString(R.string.close),
                        icon = R.drawable.ic_info,
                        message = resource.error.message ?: resource.error.cause?.message
                    )
                }
            }
    }

    // Note - END THIS TRIP
    private fun endThisTrip() {
        // Only yes sends endTrip, and only a Success result pops back. Loading and Error results
        // show nothing to the user.
        MessageBottomSheetFragment.show(
            fragment = this,
            leftButton = getString(R.string.yes),
            rightButton = getString(R.string.no),
            icon = R.drawable.ic_info,
            message = getString(R.string.do_you_wish_to_end_this_trip),
            action = { action: String ->
                when (action) {
                    getString(R.string.yes) -> {
                        viewModel.endTrip(args.trip?.idValue, args.trip?.todayTripIdValue)
                            .observe(this) { resource ->
                                if (resource is Resource.Success) {
                                    findNavController().popBackStack()
                                }
                            }
                    }
                    getString(R.string.no) -> {
                    }
                }
            }
        )
    }

    /**
     * The adapter reports the clicked child view along with the row position. handleItemClicked
     * uses the view's id to pick the status.
     */
    private fun setupRecyclerView() {
        recyclerView.adapter = studentTakeAttendanceAdapter
        studentTakeAttendanceAdapter.setOnItemClickListener { view: View, position: Int ->
            handleItemClicked(view, position)
        }
    }

    /**
     * Paging is reset first, so the reload starts from page 1, the default pageNumber.
     */
    private fun setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener {
            studentTakeAttendanceAdapter.resetPaging()
            getStudentsTakeAttendance()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_students_trip_take_attendance, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Runs each time the menu is prepared. The listener is attached again each time, and searchFor
     * restarts at an empty string.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.item_menu_fragment_take_attendance_search)
        searchView = item.actionView as? SearchView
        searchView?.let { view ->
            // The view's scope: a search still waiting when the view is destroyed is dropped.
            val scope: CoroutineScope = viewLifecycleOwner.lifecycleScope
            // Holds the last trimmed text seen. It starts empty, so typing "  " trims to "" and
            // matches it, and no search is launched.
            var searchFor: String? = ""
            view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    val searchText = newText?.trim()
                    // Unchanged trimmed text triggers no reload. Example: typing a trailing space
                    // after "ann" still yields "ann", so the method returns at once.
                    if (searchText == searchFor) {
                        return true
                    }
                    searchFor = searchText
                    // Debounces input. Example: typing "a" and then "an" 200 ms later launches two
                    // jobs. After 500 ms the first sees searchFor is "an" and returns, while the
                    // second reloads.
                    scope.launch(Dispatchers.Main) {
                        delay(500)
                        // Skip the search if the text changed while waiting
                        if (searchText != searchFor) {
                            return@launch
                        }
                        // The search term is read from the SearchView query inside
                        // getStudentsTakeAttendance, not passed from searchText here.
                        studentTakeAttendanceAdapter.resetPaging()
                        getStudentsTakeAttendance()
                    }
                    return true
                }

                // Returning false leaves submit to SearchView's default handling; searching is
                // driven only by text changes.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })
        }
        // Reloads from page 1. Returning false lets SearchView carry out its default close
        // behaviour as well.
        searchView?.setOnCloseListener {
            studentTakeAttendanceAdapter.resetPaging()
            getStudentsTakeAttendance()
            false
        }
    }

    /**
     * pageNumber defaults to 1. Each call attaches a new observer to the LiveData returned by the
     * view model, and the search term is the SearchView query, trimmed.
     */
    private fun getStudentsTakeAttendance(pageNumber: Int = 1) {
        val todayTripId = args.trip?.todayTripIdValue
        val tripId = args.trip?.idValue
        var status: String? = null
        // Status "1" is sent only when tripType is true and tripButton is BACK_TO_TRIP. Every
        // other case sends null.
        if (args.trip?.tripType == true) {
            status =
                if (args.trip?.tripButton == TripButtonStatusEnum.BACK_TO_TRIP) "1" else null
        }
        viewModel.getBusSupervisorTakeAttendanceStudentList(
            pageNumber,
            todayTripId,
            tripId,
            status,
            searchView?.query?.trim()?.toString()
        )
            .observe(viewLifecycleOwner) { resource ->
                handleResource(resource)
            }
    }

    /**
     * Routes each emission by type: Loading toggles the progress bar, Success updates the list and
     * trip panels, and Error shows a dialog.
     */
    private fun handleResource(resource: Resource<*>) {
        if (resource is Resource.Loading) {
            handleLoadingResource(resource)
        } else if (resource is Resource.Success) {
            swipeRefreshLayout.isRefreshing = false
            errorView.visibility = View.GONE
            // The list itself is not passed here: Success only redraws the whole adapter and ends
            // its loading state.
            studentTakeAttendanceAdapter.notifyDataSetChanged()
            studentTakeAttendanceAdapter.finishLoading()
            val data = resource.element<BaseWrapper<StudentTripsTakeAttendanceResponse>>()
            val buttonType = data?.data?.buttonType
            // "0" shows the end panel and "1" shows the start panel. Any other value, or null
            // data, leaves both panels as they were.
            if (buttonType == "0") {
                endTripConstraintLayout.visibility = View.VISIBLE
                startTripConstraintLayout.visibility = View.GONE
            } else if (buttonType == "1") {
                startTripConstraintLayout.visibility = View.VISIBLE
                endTripConstraintLayout.visibility = View.GONE
            }

            // Each button is enabled only when its flag is exactly true, so null data disables
            // both.
            startTripButton.isEnabled = data?.data?.showStartButton == true
            endTripButton.isEnabled = data?.data?.showEndButton == true
        } else if (resource is Resource.Error) {
            // Any dialog action pops back, so a failed load leaves this screen.
            MessageBottomSheetFragment.show(
                this,
                leftButton = getString(R.string.close),
                icon = R.drawable.ic_info,
                message = resource.error.message ?: resource.error.cause?.message,
                action = { findNavController().popBackStack() }
            )
        }
    }

    /**
     * Clicks on views with any other id are ignored.
     */
    private fun handleItemClicked(view: View, position: Int) {
        when (view.id) {
            R.id.absent -> {
                changeStudentStatus(position, TripStudentStatusEnum.ABSENT.id.toString())
            }
            R.id.arrived_school -> {
                changeStudentStatus(position, TripStudentStatusEnum.ARRIVED_SCHOOL.id.toString())
            }
            R.id.arrived_home -> {
                changeStudentStatus(position, TripStudentStatusEnum.ARRIVED_HOME.id.toString())
            }
            R.id.onboard -> {
                changeStudentStatus(position, TripStudentStatusEnum.ON_BOARD.id.toString())
            }
        }
    }

    /**
     * The student id comes from viewModel.getStudent(position), so the position must index the
     * view model's list. On success the list reloads from page 1 without resetting adapter paging.
     */
    private fun changeStudentStatus(position: Int, status: String) {
        viewModel.changeStudentStatus(
            args.trip?.idValue, args.trip?.todayTripIdValue,
            status, viewModel.getStudent(position).studentId
        )
            .observe(this) { resource ->
                if (resource is Resource.Loading) {
                    // no-op
                } else if (resource is Resource.Success) {
                    getStudentsTakeAttendance()
                } else if (resource is Resource.Error) {
                    MessageBottomSheetFragment.show(
                        fragment = this,
                        leftButton = getString(R.string.close),
                        icon = R.drawable.ic_info,
                        message = resource.error.message ?: resource.error.cause?.message
                    )
                }
            }
    }

    /**
     * When show is false, only the progress bar is hidden, and the error view keeps its current
     * visibility.
     */
    private fun handleLoadingResource(resource: Resource.Loading) {
        if (resource.show) {
            errorView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

}
