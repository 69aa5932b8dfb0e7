/*
 * Shows a guardian's home screen. It has a header whose user icon moves with a progress value, a
 * grid of shortcuts, and either upcoming virtual classrooms or the guardian's student list,
 * depending on whether a child id is stored in Prefs. All data comes from the injected
 * GuardianHomeViewModel as LiveData observed with the view lifecycle, and Loading, Success and
 * Error resources drive the progress bar, the adapters, toasts and a blocking update dialog.
 * Navigation events from the view model go to the host activity's goToFragment through reflection,
 * except claims and invoices, which open a web view, and live tracking, which needs trip
 * permission. View fields are looked up after super.onViewCreated and released in onDestroyView,
 * which also removes the offset listener and the profile picture receiver registered with them.
 */
package com.dratelin.home.guardian

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.transition.AutoTransition
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dratelin.core.Activities
import com.dratelin.core.Screen
import com.dratelin.core.custom.views.BaseRecyclerView
import com.dratelin.core.fragments.BaseBindingFragment
import com.dratelin.core.intentTo
import com.dratelin.core.utils.android.dp
import com.dratelin.core.utils.android.openWebView
import com.dratelin.data.glide.GlideApp
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.vcr.vcrconfirm.VcrConfirmResponse
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.prefs.Prefs
import com.dratelin.home.R
import com.dratelin.home.databinding.FragmentGuardianHomeBinding
import com.dratelin.utils.views.dialogs.messagebottomdialog.MessageBottomSheetFragment
import com.google.android.material.appbar.AppBarLayout

import java.lang.reflect.Method

import javax.inject.Inject

/**
 * Implements AppBarLayout.OnOffsetChangedListener itself, so the toolbar title can follow how far
 * the header has collapsed; the class and findViews are open, so a subclass can change how views
 * are looked up.
 */
@Screen("Home")
open class GuardianHomeFragment :
    BaseBindingFragment(),
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Layout resource handed to BaseBindingFragment; every id looked up in findViews must exist
     * inside it, or the matching field stays null.
     */
    override val layoutId: Int = R.layout.fragment_guardian_home

    /**
     * Views are held as nullable fields because they only exist between findViews and
     * onDestroyView; callers use safe calls, so callbacks arriving after the view is gone do
     * nothing.
     */
    private var imageViewUserIcon: ImageView? = null
    private var recyclerViewShortcuts: BaseRecyclerView? = null
    private var recyclerViewUpcomingVcr: RecyclerView? = null
    private var recyclerViewStudentLists: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var constraintLayoutHeader: ConstraintLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var noActiveStudentsTextView: TextView? = null
    private var textViewLeftRatio: TextView? = null
    private var textViewRightRatio: TextView? = null

    /**
     * Supplies every LiveData observed here and is added as an observer of the fragment's
     * lifecycle, so it receives lifecycle events.
     */
    @Inject
    lateinit var viewModel: GuardianHomeViewModel

    /**
     * Used only by openUrl to launch a custom tab.
     */
    @Inject
    lateinit var customTabsIntent: CustomTabsIntent

    /**
     * Source of the selected child id, the authentication token and the user id that decide which
     * lists load and fill the claims link.
     */
    @Inject
    lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    /**
     * The order matters: findViews must run first, because every init step after it works on the
     * fields it fills; for example, initListeners run before findViews would find toolbar null and
     * set no navigation click.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        findViews()
        initAppBarLayoutOffsetListener()
        initViewModelListeners()
        initListeners()
        initToolbarTitleTextColor()
        // With a selected child we get the virtual class rooms, otherwise the student lists.
        val selectedChildId = prefs.childId
        // Both null and an empty string count as no selected child, so only a non-empty id loads
        // virtual classrooms.
        if (selectedChildId.isNullOrEmpty().not()) {
            getVirtualClassRooms()
        } else {
            getStudentLists()
        }

        // Get student trips data
        getTrips()
        // Init user profile photo listener
        context?.let {
            // RECEIVER_NOT_EXPORTED keeps other apps from sending this broadcast; each
            // registration here is paired with the unregister call in onDestroyView.
            ContextCompat.registerReceiver(
                it,
                userProfilePictureReceiver,
                IntentFilter("USER_IMAGE_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Find the associated views.
     */
    open fun findViews() {
        // Each lookup goes through view?. so a call made without a view leaves the field null
        // instead of throwing.
        imageViewUserIcon = view?.findViewById(R.id.image_view_fragment_home_user_icon)
        recyclerViewShortcuts = view?.findViewById(R.id.recycler_view_fragment_home_shortcuts)
        recyclerViewUpcomingVcr = view?.findViewById(R.id.recycler_view_fragment_home_upcoming_vcr)
        recyclerViewStudentLists =
            view?.findViewById(R.id.recycler_view_fragment_home_student_lists)
        progressBar = view?.findViewById(R.id.progress_bar_fragment_home_dashboard)
        appBarLayout = view?.findViewById(R.id.app_bar_layout_fragment_home)
        toolbar = view?.findViewById(R.id.toolbar)
        constraintLayoutHeader = view?.findViewById(R.id.constraint_layout_fragment_home_header)
        swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh_layout_fragment_dashboard)
        textViewRightRatio = view?.findViewById(R.id.text_view_fragment_home_percent_right)
        textViewLeftRatio = view?.findViewById(R.id.text_view_fragment_home_percent_left)
        noActiveStudentsTextView = view?.findViewById(R.id.no_active_student_accounts_txt_view)
    }

    /**
     * Init app bar layout offset listener.
     */
    private fun initAppBarLayoutOffsetListener() {
        // Removed again in onDestroyView before appBarLayout is cleared.
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    /**
     * Shows the home title only when the header is fully collapsed and a single space otherwise;
     * for example, with totalScrollRange 300 an offset of -300 sums to 0 and shows the title,
     * while -120 sums to 180 and shows the space.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Posting moves the title change out of the offset callback and onto the app bar's message
        // queue.
        appBarLayout?.post {
            val title = if (appBarLayout.totalScrollRange + verticalOffset == 0) {
                getString(R.string.title_fragment_home_toolbar)
            } else {
                " "
            }
            // Only a change is set: a new title lays the toolbar out again, and every layout
            // reports the offset anew.
            if (toolbar?.title != title) toolbar?.title = title
        }
    }

    private fun initViewModelListeners() {
        // Moves the user icon horizontally by the progress value: the value is truncated to an Int
        // and USER_ICON_WITH_PLUS_MARGIN.dp is subtracted, so if dp gives 72 for 36, a value of
        // 200.7 becomes a margin of 128; RTL layouts set the right margin and others the left.
        viewModel.userProgressLiveData.observe(viewLifecycleOwner) {
            val transition = AutoTransition()
            transition.duration = HEADER_ANIMATION_DURATION
            // The icon must sit directly in a ConstraintLayout; with other layout params the cast
            // throws ClassCastException.
            val params = imageViewUserIcon?.layoutParams as ConstraintLayout.LayoutParams
            if (viewModel.isRTL) {
                params.rightMargin = it.toInt() - USER_ICON_WITH_PLUS_MARGIN.dp
            } else {
                params.leftMargin = it.toInt() - USER_ICON_WITH_PLUS_MARGIN.dp
            }
            imageViewUserIcon?.requestLayout()
        }

        // Each new user is bound into the layout, and both ratio labels are hidden until
        // ratioIndicatorVisibility shows one of them.
        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->
            bind<FragmentGuardianHomeBinding> {
                this?.user = user
            }
            textViewLeftRatio?.visibility = View.GONE
            textViewRightRatio?.visibility = View.GONE
        }

        // Shortcut loading states go through handleResource, which sets up the shortcut adapter on
        // success.
        viewModel.shortcuts.observe(viewLifecycleOwner, ::handleResource)

        // Each event is a pair of a menu item id and an optional payload; the branches below pick
        // how that id is opened.
        viewModel.directionLiveData.observe(viewLifecycleOwner) {
            if (it.first == R.id.item_menu_activity_main_navigation_view_trips_stds || it.first == R.id.item_menu_activity_main_navigation_view_live_trips) {
                // getDeclaredMethod finds only methods declared on the activity's own class, not
                // inherited ones, and throws NoSuchMethodException if that class has no
                // goToFragment(int, Bundle); isAccessible lets a private method be called.
                val method: Method? = activity?.javaClass?.getDeclaredMethod(
                    "goToFragment",
                    Int::class.javaPrimitiveType,
                    Bundle::class.java
                )
                method?.isAccessible = true
                val bundle = Bundle()
                // The trip screens get a new bundle with isForAllChilds set to 0, and the event's
                // own payload is not passed on.
                bundle.putInt("isForAllChilds", 0)
                method?.invoke(activity, it.first, bundle)
            } else if (it.first == R.id.item_menu_activity_main_navigation_view_live_tracking) {
                // A null permission counts as no permission and shows the location message instead
                // of navigating.
                if (viewModel.tripPermission == true) {
                    val method: Method? = activity?.javaClass?.getDeclaredMethod(
                        "goToFragment",
                        Int::class.javaPrimitiveType,
                        Bundle::class.java
                    )
                    method?.isAccessible = true
                    // The cast throws ClassCastException if the payload is neither null nor a
                    // Bundle.
                    method?.invoke(activity, it.first, it.second as Bundle?)
                } else {
                    MessageBottomSheetFragment.show(
                        fragment = this,
                        iconResId = R.drawable.ic_info,
                        message = getString(R.string.guardian_location_msg),
                        buttonRightText = getString(R.string.close)
                    )
                }
            } else if (it.first == R.id.item_menu_activity_main_navigation_view_online_claims_invoices) {
                val link = getClaimsInvoicesLink().format(prefs.authenticationToken, prefs.userId)
                openWebView(
                    url = link,
                    context = requireContext(),
                    tittle = getString(R.string.title_menu_activity_main_navigation_view_online_claims_invoices)
                )
            } else {
                // Forward the direction event to the activity's goToFragment using reflection.
                val method: Method? = activity?.javaClass?.getDeclaredMethod(
                    "goToFragment",
                    Int::class.javaPrimitiveType,
                    Bundle::class.java
                )
                method?.isAccessible = true
                method?.invoke(activity, it.first, it.second as Bundle?)
            }
        }
        // Gravity.START shows only the left ratio label; any other value shows only the right one.
        viewModel.ratioIndicatorVisibility.observe(viewLifecycleOwner) {
            if (it == Gravity.START) {
                textViewRightRatio?.visibility = View.GONE
                textViewLeftRatio?.visibility = View.VISIBLE
            } else {
                textViewLeftRatio?.visibility = View.GONE
                textViewRightRatio?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles resources.
     */
    private fun handleResource(resource: Resource<*>) {
        // Success carries no data into the handler; the adapter built there reads its items from
        // the view model.
        when (resource) {
            is Resource.Loading -> handleLoadingResource(resource)
            is Resource.Success -> handleSuccessResource()
            is Resource.Error<*> -> handleErrorResource(resource)
        }
    }

    /**
     * Handles [Resource.Loading]
     */
    private fun handleLoadingResource(resource: Resource.Loading) {
        // While the swipe refresh spinner is running, the progress bar stays hidden so only one
        // indicator shows; a Loading with show false hides the bar and stops the spinner.
        if (resource.show) {
            if (swipeRefreshLayout?.isRefreshing == true) {
                progressBar?.visibility = View.GONE
            } else {
                progressBar?.visibility = View.VISIBLE
            }
        } else {
            progressBar?.visibility = View.GONE
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * Handles [Resource.Success]
     */
    private fun handleSuccessResource() {
        // A new adapter is built on every success. Clicks are routed by checking the claims title
        // first, so that shortcut opens the web view at any position. Other positions except
        // LIVE_TRACKING_POSITION hide the header and shortcuts, then go to the view model. For
        // example, position 3 hides the header and calls onShortcutClicked(3), and position 10
        // with zero trips only shows a toast.
        val adapter = GuardianHomeAdapter(viewModel)
        adapter.setOnItemClickListener { _, position: Int ->
            // The claims and invoices shortcut is opened in a web view.
            val shortcut = viewModel.getShortcut(position)
            // The shortcut's title is a string resource id, so it is compared as an Int against
            // the resource constant.
            if (shortcut?.title == R.string.title_menu_activity_main_navigation_view_online_claims_invoices) {
                val link = getClaimsInvoicesLink().format(prefs.authenticationToken, prefs.userId)
                openWebView(
                    url = link,
                    context = requireContext(),
                    tittle = getString(R.string.title_menu_activity_main_navigation_view_online_claims_invoices)
                )
            } else if (position != LIVE_TRACKING_POSITION) {
                toolbar?.visibility = View.GONE
                appBarLayout?.visibility = View.GONE
                recyclerViewShortcuts?.visibility = View.GONE
                viewModel.onShortcutClicked(position)
            } else if (viewModel.trips.size == EMPTY_ARRAY) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.toast_no_live_trips),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                viewModel.onShortcutClicked(LIVE_TRACKING_POSITION)
            }
        }
        recyclerViewShortcuts?.adapter = adapter
    }

    private fun getOnlineFinancialLink(): String {
        return prefs.financialClaimsUrl + "?Authtoken=%s&user_id=%s"
    }

    /**
     * Returns a format template with one %s slot, filled with the authentication token by
     * String.format.
     */
    private fun getClaimsInvoicesLink(): String {
        return "https://billing.example/invoices/redirect_payment_from_mobile?Authtoken=%s"
    }

    /**
     * Handles [Resource.Error]
     */
    private fun handleErrorResource(resource: Resource.Error<*>) {
        // A toast appears only when there is a message, but the force update check runs for every
        // error.
        if (resource.error.message != null) {
            Toast.makeText(context, resource.error.message, Toast.LENGTH_LONG).show()
        }
        handleForceUpdate(resource)
    }

    private fun handleForceUpdate(resource: Resource.Error<*>) {
        // Only an error code equal to HTTP_CODE_SERVER_FORCE_UPDATE opens the dialog; because it
        // cannot be cancelled, back presses and outside taps do not dismiss it, and its only
        // button opens the store listing for this app's package.
        if (resource.error.code != null &&
            resource.error.code == HTTP_CODE_SERVER_FORCE_UPDATE
        ) {
            val packageName = requireActivity().packageName
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.title_update_application_dialog))
                .setMessage(getString(R.string.message_update_application_dialog))
                .setPositiveButton(
                    R.string.button_positive_update_application_dialog
                ) { _, _ ->
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Init the listeners for the views.
     */
    private fun initListeners() {
        // getDeclaredMethod needs a no-argument openDrawerMenu declared on the activity's own
        // class and throws NoSuchMethodException if there is none.
        toolbar?.setNavigationOnClickListener {
            // Forward the click to the activity's openDrawerMenu using reflection.
            val method: Method? = activity?.javaClass?.getDeclaredMethod("openDrawerMenu")
            method?.isAccessible = true
            method?.invoke(activity)
        }
        swipeRefreshLayout?.setOnRefreshListener {
            // Pull-to-refresh sends shortcut states back through handleResource; a Loading with
            // show false is what stops the spinner.
            viewModel.shortcuts.observe(this, ::handleResource)
        }
    }

    /**
     * Init toolbar title text color.
     */
    private fun initToolbarTitleTextColor() {
        // Reaches the private mTitleTextView field of the androidx Toolbar by reflection;
        // getDeclaredField throws NoSuchFieldException if the field is not there, and the cast
        // throws if it holds no TextView.
        val toolbarClass = Toolbar::class.java
        val field = toolbarClass.getDeclaredField("mTitleTextView")
        field.isAccessible = true
        (field.get(toolbar) as TextView).setTextColor(Color.WHITE)
    }

    /**
     * Get the virtual class rooms.
     */
    private fun getVirtualClassRooms() {
        // Loading and Error states are ignored; on Success the wrapper's data must be a List or
        // null, because any other type makes the cast throw. A null or empty list hides the
        // classroom list, and otherwise an adapter is set that reads its rows from the view model.
        viewModel
            .upcomingVCRs
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Loading -> { }
                    is Resource.Success -> {
                        val data = it.element<BaseWrapper<*>>()?.data as List<*>?
                        if (data.isNullOrEmpty()) {
                            recyclerViewUpcomingVcr?.visibility = View.GONE
                        } else {
                            recyclerViewUpcomingVcr?.let { recyclerView ->
                                val adapter = GuardianHomeVcrAdapter(viewModel)
                                adapter.setOnItemClickListener(::onVcrItemClicked)
                                recyclerView.adapter = adapter
                            }
                        }
                    }
                    is Resource.Error<*> -> { }
                }
            }
    }

    /**
     * Get student lists.
     */
    private fun getStudentLists() {
        // Follows the same rules as getVirtualClassRooms, but for the student list: a null or
        // empty list hides it, and otherwise a GuardianStudentHomeAdapter is set whose clicks go
        // to onStudentClicked.
        viewModel
            .parentChildList
            .observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Loading -> { }
                    is Resource.Success -> {
                        val data = it.element<BaseWrapper<*>>()?.data as List<*>?
                        if (data.isNullOrEmpty()) {
                            recyclerViewStudentLists?.visibility = View.GONE
                        } else {
                            recyclerViewStudentLists?.let { recyclerView ->
                                val adapter = GuardianStudentHomeAdapter(viewModel)
                                adapter.setOnItemClickListener(::onStudentClicked)
                                recyclerView.adapter = adapter
                            }
                        }
                    }
                    is Resource.Error<*> -> { }
                }
            }
    }

    /**
     * Handles a click on an upcoming virtual class room.
     */
    internal fun onVcrItemClicked(view: View, position: Int) {
        // The !! throws NullPointerException when no classroom exists at the position or it has no
        // id; every click observes a new URL LiveData, whose error falls back to the cause's
        // message when the error has none.
        val vcr = viewModel.getVcr(position)
        viewModel
            .getUpcomingVcrUrl(vcr?.id!!)
            .observe(viewLifecycleOwner) { vcrResource ->
                when (vcrResource) {
                    is Resource.Loading -> { }
                    is Resource.Success -> {
                        handleSuccessVcrUrl(vcrResource)
                    }
                    is Resource.Error<*> -> {
                        MessageBottomSheetFragment.show(
                            fragment = this,
                            iconResId = R.drawable.ic_info,
                            message = vcrResource.error.message ?: vcrResource.error.cause?.message,
                            buttonLeftText = getString(R.string.close)
                        )
                    }
                }
            }
    }

    /**
     * Handles a click on a student row.
     */
    internal fun onStudentClicked(view: View, position: Int) {
        // Only clicks on the row's view-profile child do anything; other child views of the row
        // are ignored.
        if (view.id == R.id.row_student_list_view_profile) {
            viewModel.saveChildIdAndImage(position)
            val intent = intentTo(Activities.Main)
            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK;
            // together they clear the current task, so the new main activity becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Handle success vcr url.
     */
    private fun handleSuccessVcrUrl(vcrResource: Resource<*>) {
        // The data must be a VcrConfirmResponse or null, or the cast throws; for example, an empty
        // passcode with a session URL opens the launch dialog, and with neither one the no-record
        // dialog opens.
        val vcrConfirmResponse = vcrResource.element<BaseWrapper<*>>()?.data as VcrConfirmResponse?
        val passcode = vcrConfirmResponse?.passcode
        val sessionUrl = vcrConfirmResponse?.sessionUrl
        if (vcrConfirmResponse != null && passcode.isNullOrEmpty().not()) {
            // show passcode dialog
            showPasscodeVcrDialog(passcode, vcrConfirmResponse.sessionUrl)
        } else if (sessionUrl.isNullOrEmpty().not()) {
            // show dialog launch dialog
            showSuccessOrErrorVcrDialog(
                sessionUrl = sessionUrl,
                buttonLeftText = getString(R.string.label_button_vcr_confirm_bottom_launch),
                title = getString(R.string.title_student_vcr_bottom_sheet)
            )
        } else {
            // no url and no passcode
            showSuccessOrErrorVcrDialog(
                sessionUrl = sessionUrl,
                buttonLeftText = getString(R.string.close),
                title = getString(R.string.no_record_found)
            )
        }
    }

    /**
     * Show passcode vcr dialog.
     */
    private fun showPasscodeVcrDialog(passcode: String?, sessionUrl: String?) {
        // The result is matched against the button label texts, so the labels passed in must be
        // the same strings checked in the when branches below.
        MessageBottomSheetFragment.show(
            fragment = this,
            iconResId = R.drawable.ic_info,
            title = getString(R.string.are_you_sure_you_want_to_start_vcr),
            message = getString(R.string.this_is_your_zoom_virtual_class_passcode) + "<br><br><b>$passcode</b>",
            buttonLeftText = getString(R.string.copy_and_continue),
            buttonRightText = getString(R.string.cancel)
        ) { result: String ->
            when (result) {
                getString(R.string.copy_and_continue) -> {
                    // copy text
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("label", passcode)
                    // The passcode is copied before the session opens, so it can be pasted there;
                    // startActivity throws ActivityNotFoundException if no app handles the URL.
                    clipboard?.setPrimaryClip(clip)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(sessionUrl)
                    }
                    startActivity(intent)
                }
                getString(R.string.cancel) -> {
                    // close
                }
                else -> { }
            }
        }
    }

    /**
     * Show success or error vcr dialog.
     */
    private fun showSuccessOrErrorVcrDialog(
        sessionUrl: String?,
        title: String,
        buttonLeftText: String
    ) {
        // Only the launch label starts the session; in the no-record case the button is labelled
        // close, so the callback opens nothing.
        MessageBottomSheetFragment.show(
            fragment = this,
            iconResId = R.drawable.ic_info,
            title = title,
            buttonLeftText = buttonLeftText
        ) {
            if (it == getString(R.string.label_button_vcr_confirm_bottom_launch)) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(sessionUrl)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Get trips
     */
    private fun getTrips() {
        // The empty observer block still makes the trips LiveData active for as long as the view
        // is started.
        viewModel
            .getTrips(prefs.childId)
            .observe(viewLifecycleOwner) { }
    }

    /**
     * Open url
     */
    private fun openUrl(url: String) {
        // Without any app that can open the link, launchUrl throws ActivityNotFoundException,
        // which is turned into a short toast.
        try {
            customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                R.string.message_do_not_have_browser,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Undoes the work of onViewCreated: it removes the view model observer, clears the view fields
     * and unregisters the receiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(viewModel)
        imageViewUserIcon = null
        recyclerViewShortcuts = null
        recyclerViewUpcomingVcr = null
        progressBar = null
        // The listener is removed before the field is cleared, because a null field would make the
        // removal a no-op.
        appBarLayout?.removeOnOffsetChangedListener(this)
        appBarLayout = null
        toolbar = null
        constraintLayoutHeader = null
        swipeRefreshLayout = null
        textViewRightRatio = null
        textViewLeftRatio = null
        textViewLeftRatio = null
        textViewRightRatio = null
        // This pairs with the registration in onViewCreated; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context?.unregisterReceiver(userProfilePictureReceiver)
    }

    // Listen to user profile photo update.
    private val userProfilePictureReceiver = object : BroadcastReceiver() {
        // Loads the image given in the newUserProfileImage extra into the user icon, cropped to a
        // circle; nothing happens once the icon field has been cleared.
        override fun onReceive(context: Context?, intent: Intent?) {
            imageViewUserIcon?.let {
                GlideApp
                    .with(requireContext())
                    .load(intent?.getStringExtra("newUserProfileImage"))
                    .circleCrop()
                    .into(it)
            }
        }
    }

    private companion object {
        /**
         * Error code that opens the non-cancelable update dialog in handleForceUpdate.
         */
        @Deprecated("")
        private const val HTTP_CODE_SERVER_FORCE_UPDATE = 426

        @Deprecated("")
        private const val HEADER_ANIMATION_DURATION = 1000L

        /**
         * Compared with viewModel.trips.size; a match means there are no live trips, so a toast
         * shows.
         */
        @Deprecated("")
        private const val EMPTY_ARRAY = 0

        /**
         * Shortcut index that handleSuccessResource treats as live tracking.
         */
        @Deprecated("")
        private const val LIVE_TRACKING_POSITION = 10

        /**
         * Amount subtracted, after dp, from the progress value before it becomes the icon's
         * margin.
         */
        @Deprecated("")
        private const val USER_ICON_WITH_PLUS_MARGIN = 36
    }
}
