/*
 * Runs the app's main screen: a drawer whose navigation view carries a search header, user details
 * and a menu picked by role, flavor and server settings, alongside a NavController whose graph
 * name comes from the view model. onCreate wires the views, sets the graph, inflates the menu and
 * applies the first visibility rules. onPostCreate binds the menu to the controller and snapshots
 * its items for search. The live menu is cleared and refilled when the actions menu is toggled or
 * the search text changes, so the click-listener and visibility helpers are run again after each
 * refill. Notification intents, avatar broadcasts and cleanup of offline videos on start are
 * handled here too.
 */
package com.dratelin.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.transition.TransitionManager
import com.dratelin.core.Activities
import com.dratelin.core.activities.BaseToolbarActivity
import com.dratelin.core.getCurrentNavigationFragment
import com.dratelin.core.intentTo
import com.dratelin.core.utils.android.getCurrentFragment
import com.dratelin.core.utils.android.hideKeyboard
import com.dratelin.core.utils.android.openWebView
import com.dratelin.data.glide.GlideApp
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.authentication.settings.SocialLoginRestrictionSettings
import com.dratelin.data.models.importantlink.ImportantLink
import com.dratelin.data.models.notification.AnnouncementNotificationBody
import com.dratelin.data.models.offlineVideos.DeletedAttachment
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.user.ProgramAcademy
import com.dratelin.data.models.user.SchoolSettings
import com.dratelin.data.models.user.User
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.utils.openApp
import com.dratelin.data.utils.toNavigationResource
import com.dratelin.main.databinding.HeaderActivityMainNavigationViewBinding
import com.dratelin.main.fragment.MainFragment
import com.dratelin.main.logout.ConfirmLogoutBottomSheet
import com.dratelin.notigation.NavigationHandler
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import javax.inject.Inject

class MainActivity : BaseToolbarActivity() {

    /**
     * Registered as a lifecycle observer in onCreate, so it must be injected before that runs.
     */
    @Inject
    lateinit var viewModel: MainViewModel

    /**
     * Turns a notification event and its JSON body into a navigation on navController.
     */
    @Inject
    lateinit var navigationHandler: NavigationHandler

    /**
     * Lazy so the host lookup happens only after setContentView has added the fragment container;
     * reading it earlier would throw because no view with that id exists yet.
     */
    private val navController by lazy {
        findNavController(R.id.fragment_activity_main_navigation)
    }
    /**
     * The navigation view's live menu. Items are cleared and re-inflated into it, so any listener
     * or visibility set on an item lasts only until the next refill.
     */
    private var navigationMenu: Menu? = null
    /**
     * Search snapshot. findViews fills it with one null per item the menu holds at that moment,
     * and initListeners appends the real items. With 2 items at that point it ends up as [null,
     * null, item1, item2]; the search filter drops the nulls.
     */
    private var newMenu: MutableList<MenuItem?>? = null
    private var navigationView: NavigationView? = null
    private var drawerLayoutRoot: DrawerLayout? = null
    private var imageViewToggleActionsMenu: ImageView? = null
    private var imageViewClearSearch: ImageView? = null
    private var imageViewClose: ImageView? = null
    private var childImage: ImageView? = null
    private var editTextSearch: EditText? = null
    private var scoreTextView: AppCompatTextView? = null
    private var schoolName: AppCompatTextView? = null
    private var navigationViewHeader: View? = null
    private var userAvatar: AppCompatImageView? = null
    private var navigationViewHeaderBinding: HeaderActivityMainNavigationViewBinding? = null
    /**
     * True only after a successful school-settings response whose inspireLink is exactly "1"; the
     * success-partners item needs this and a false hideSuccessPartner to be shown.
     */
    private var cinspireSchoolSettingsFlag: Boolean? = false
    /**
     * Written back by coloredStatusBar; 0 clears the fullscreen layout flags that
     * transparentStatusBar sets.
     */
    private var systemUiVisibility = 0

    // Delete videos offline
    private var videosIds: List<String> = mutableListOf()
    /**
     * Collects the attachments the server reports as deleted so that each one can be removed from
     * local storage.
     */
    private var deletedAttachments: MutableList<DeletedAttachment> = mutableListOf()

    /**
     * Reloads the header avatar, circle-cropped, from the "newUserProfileImage" extra. If the
     * avatar view was not found, the broadcast is ignored. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val userProfilePictureReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            userAvatar?.let {
                GlideApp.with(this@MainActivity)
                    .load(intent?.getStringExtra("newUserProfileImage"))
                    .circleCrop()
                    .into(it)
            }
        }
    }

    /**
     * Order matters: views must exist before binding, the graph must be set before destination
     * listeners, and the menu must be inflated before the helpers that look up its items.
     * Observers added here receive data only once the activity is started, so the menu is in place
     * by the time settings arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        lifecycle.addObserver(viewModel)
        findViews()

        initBinding()
        saveAndGetSchoolSetting()
        initNavigationGraph()
        initNavController()
        initNavigationViewActions()
        initDrawerLayoutCloseListener()
        hideSuccessPartnersForGlobalSchools()
        // The toggle arrow that swaps between the normal and the actions menu appears only if the
        // view model allows it.
        imageViewToggleActionsMenu?.isVisible = viewModel.canShowActionMenu()
        handleNavigationMenu()
        parentCases()
        adminCase()
        handelNotificationNavigation()
        // Listens for the "USER_IMAGE_CHANGED" action sent after the profile picture changes.
        registerReceiver(userProfilePictureReceiver, IntentFilter("USER_IMAGE_CHANGED"))
        tarbyhNamouthajiyahSchoolsSpecifications()
        setupImportantLinks()
    }

    /**
     * Attaches click listeners that open web pages for the item ids found in the current menu.
     * Each URL is built with String.format, which fills the %s slots in order with the token and
     * then a user or child id. Returning false leaves the click unconsumed so the navigation
     * view's normal handling still runs. This must run again after every refill, because new
     * MenuItem objects carry no listener.
     */
    private fun handleNavigationMenu() {
        navigationMenu
            ?.findItem(R.id.item_menu_activity_main_navigation_view_success_partners)
            ?.setOnMenuItemClickListener {
                openApp(C_INSPIRE_LINK)
                false
            }

        navigationMenu
            ?.findItem(R.id.item_menu_activity_main_navigation_view_online_claims_invoices)
            ?.setOnMenuItemClickListener {
                // The claims link has a single %s, so only the token is used; String.format
                // ignores the extra user id argument.
                val link = String.format(
                    getClaimsInvoicesLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getUserId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_online_claims_invoices))
                false
            }

        navigationMenu
            ?.findItem(
                R.id.item_menu_activity_main_navigation_view_canteens,
            )
            ?.setOnMenuItemClickListener {
                val link = String.format(
                    getCanteensLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getUserId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_canteens))
                false
            }

        navigationMenu
            ?.findItem(
                    R.id.item_menu_activity_main_navigation_view_delivered_orders,
            )
            ?.setOnMenuItemClickListener {
                val link = String.format(
                    getDeliveredOrdersLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getUserId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_delivered_orders))
                false
            }

        navigationMenu
            ?.findItem(
                R.id.item_menu_activity_main_navigation_view_fees_details,
            )
            ?.setOnMenuItemClickListener {
                val link = String.format(
                    getFeesDetailsLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getUserId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_fees_details))
                false
            }
        navigationMenu
            ?.findItem(
                R.id.item_menu_activity_main_navigation_view_weekly_plan_web_view,
            )
            ?.setOnMenuItemClickListener {
                // For guardians the link has two slots and the child id fills user_id. For other
                // roles only the token slot exists and the child id is ignored.
                val link = String.format(
                    getWeeklyPlanLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getChildId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_weekly_plan))
                false
            }

        navigationMenu
            ?.findItem(
                R.id.item_menu_activity_main_navigation_view_schedule_web_view,
            )
            ?.setOnMenuItemClickListener {
                val link = String.format(
                    getScheduleLink(),
                    prefs.getAuthenticationToken(),
                    prefs.getChildId(),
                )
                link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_schedule))
                false
            }
    }

    /**
     * Each call adds an observer, and a new observer receives the latest value. Calling this after
     * a refill therefore gives the new item its listener, or hides it when loading failed or the
     * list is empty.
     */
    private fun setupImportantLinks() {
        viewModel.importantLinks.observe(this) {
            val menuItem = navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_important_links)
            if (it.isSuccess() && viewModel.getImportantLinks().isNotEmpty()) {
                menuItem?.setOnMenuItemClickListener {
                    openImportantLinksDialog()
                    false
                }
            } else {
                menuItem?.isVisible = false
            }
        }
    }

    /**
     * Returns quietly when there is no current fragment. The result listener is registered on that
     * fragment before navigating, so the bottom sheet's pick under "default_request_key" is
     * delivered to it; the pick is read from "data" and opened as a web page titled after the
     * link.
     */
    fun openImportantLinksDialog() {
        val currentFragment = this.getCurrentFragment() ?: return
        val importantLinks = viewModel.getImportantLinks()
        val title = getString(R.string.title_menu_activity_main_navigation_view_important_links)
        // The items are passed as Selectable so the bottom sheet can list them; putParcelableArray
        // compiling here means Selectable is Parcelable.
        val selectableList = importantLinks.toTypedArray<Selectable>()
        currentFragment.setFragmentResultListener("default_request_key") { _, bundle ->
            val importantLink = bundle.get("data") as ImportantLink
            importantLink.domain?.openWebView(this, importantLink.title)
        }
        // Opens the list bottom sheet with the important links as selectable items
        val arguments = Bundle().apply {
            putString("key", "default_request_key")
            putString("title", title)
            putParcelableArray("selectableList", selectableList)
            // Null selectedId opens the list with nothing preselected.
            putString("selectedId", null)
        }
        currentFragment.findNavController()
            .navigate(com.dratelin.utils.R.id.listBottomSheetFragmentDirection, arguments)
    }

    private fun getOnlineFinancialLink(): String {
        // Appends two placeholders, token then user id, to the stored claims URL.
        return prefs.getFinancialClaimsUrl() + "?Authtoken=%s&user_id=%s"
    }

    private fun getFeesDetailsLink(): String {
        return prefs.getFeesDetailsUrl() + "?Authtoken=%s&user_id=%s"
    }

    private fun getWeeklyPlanLink(): String {
        // Weekly plan and schedule share one base link and differ only in the trailing value
        // parameter.
        var link = if (prefs.getUserRole() == UserRole.GUARDIAN)
            "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=%s" +
                "&user_id=%s"
        else "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=%s"
        link += "&value=weekly"
        return link
    }

    private fun getScheduleLink(): String {
        var link = if (prefs.getUserRole() == UserRole.GUARDIAN)
            "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=%s" +
                "&user_id=%s"
        else "https://portal.example/courses/weekly_and_schedule_redirect_mobile?Authtoken=%s"
        link += "&value=schedule"
        return link
    }

    /**
     * Hides the rating for a user the view model reports as formerly a teacher, and shows the
     * switched school's name when one is stored.
     */
    private fun switchRoleHandle() {
        if (viewModel.wasTeacherRole()) {
            scoreTextView?.isVisible = false
        }
        // True whenever the switched name is non-null and non-empty: for "  " the first check
        // fails but the second passes, so the blank name is still shown.
        if (!prefs.getSwitchSchoolName().isNullOrBlank() || !prefs.getSwitchSchoolName().isNullOrEmpty()) {
            schoolName?.text = prefs.getSwitchSchoolName()
        } else {
            schoolName?.text = prefs.getSchoolName()
        }
    }

    /**
     * Runs only when the launch intent carries a notification event. Gson returns null for a null
     * body string, which skips the URL branch. Navigation is posted to the navigation view so that
     * it runs once the view is attached and the current setup pass has finished.
     */
    private fun handelNotificationNavigation() {
        if (intent.hasExtra("notificationDataEventExtra")) {
            intent?.getStringExtra("notificationDataUUIDExtra")?.let {
                viewModel.updateNotificationStatus(it, "notificationDataEventExtra")
            }
            val event = intent.getStringExtra("notificationDataEventExtra")
            val bodyJson = intent.getStringExtra("notificationDataBodyExtra")
            val announcementNotificationBody =
                Gson().fromJson(bodyJson, AnnouncementNotificationBody::class.java)
            val url = announcementNotificationBody?.url
            // Announcement data with a URL is stored against the notification UUID together with
            // its target app.
            if (!url.isNullOrEmpty()) {
                intent?.getStringExtra("notificationDataUUIDExtra")?.let {
                    viewModel.saveAnnouncementNotificationData(it, announcementNotificationBody.targetApp)
                }
            }
            event?.let {
                navigationView?.post {
                    navigationHandler.process(
                        event,
                        bodyJson,
                        navController,
                    )
                }
            }
        }
    }

    /**
     * Students and guardians also fetch the program academy link. All roles fetch school settings,
     * whose handler drives most item visibility. It is called again after the actions menu is
     * toggled so the new items are reprocessed.
     */
    private fun saveAndGetSchoolSetting() {
        if (prefs.getUserRole() == UserRole.STUDENT || prefs.getUserRole() == UserRole.GUARDIAN) {
            viewModel.getProgramAcademyLink().observe(this) {
                handleProgramAcademyResource(it)
            }
        }
        viewModel.getSchoolSettings().observe(this) {
            handleSchoolSettingsResource(it)
        }
    }

    private fun findViews() {
        drawerLayoutRoot = findViewById(R.id.drawer_layout_activity_main_root)
        navigationView = findViewById(R.id.navigation_view_activity_main)
        navigationMenu = navigationView?.menu
        // Presizes the snapshot with nulls equal to the current item count; initListeners appends
        // the real items after them.
        newMenu = MutableList<MenuItem?>(navigationMenu?.size() ?: 0) { null }
        navigationViewHeader = navigationView?.getHeaderView(0)
        imageViewClose =
            navigationViewHeader?.findViewById(R.id.image_view_header_activity_main_navigation_view_close)
        editTextSearch =
            navigationViewHeader?.findViewById(R.id.edit_text_header_activity_main_navigation_view_search)
        imageViewToggleActionsMenu =
            navigationViewHeader?.findViewById(R.id.image_view_header_activity_main_navigation_view_toggle_actions_menu)
        childImage =
            navigationViewHeader?.findViewById(R.id.image_view_header_activity_main_navigation_view_avatar_student)
        userAvatar =
            navigationViewHeader?.findViewById(R.id.image_view_header_activity_main_navigation_view_avatar)
        scoreTextView =
            navigationViewHeader?.findViewById(R.id.text_view_header_activity_main_navigation_view_rating)
        imageViewClearSearch =
            navigationViewHeader?.findViewById(R.id.image_view_header_activity_main_navigation_search_close)
        schoolName =
            navigationViewHeader?.findViewById(R.id.text_view_header_activity_main_navigation_view_school_name)
        // The header views now exist, so the rating and the school name can be set.
        switchRoleHandle()
    }

    private fun adminCase() {
        if (prefs.getUserRole() == UserRole.ADMIN) {
            scoreTextView?.isVisible = false
        }
        switchRoleHandle()
    }

    /**
     * Guardians see the child avatar but no rating, and lose the virtual classroom item when
     * parent access to the smart class is stored as "0".
     */
    private fun parentCases() {
        if (prefs.getUserRole() == UserRole.GUARDIAN) {
            childImage?.isVisible = true
            scoreTextView?.isVisible = false
            if (prefs.getUserRole() == UserRole.GUARDIAN) {
                if (prefs.getAllowParentAccessToSmartClass().equals(NOT_ALLOWED, ignoreCase = true)) {
                    navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_virtual_class_room)?.isVisible = false
                }
            }
        }
    }

    /**
     * The flag keeps its last value on error. Either way, the success-partner visibility settings
     * are then fetched and applied.
     */
    private fun handleSuccessPartnerSettings(resource: Resource<BaseWrapper<SchoolSettings>?>) {
        if (resource is Resource.Success) {
            resource.data?.data?.let {
                cinspireSchoolSettingsFlag = it.inspireLink.equals("1", ignoreCase = false)
            }
        }
        viewModel.successPartnerVisibilitySettings().observe(this, ::handleSuccessPartnerSettingsResource)
    }

    private fun handleSuccessPartnerSettingsResource(resource: Resource<BaseWrapper<SocialLoginRestrictionSettings>?>) {
        when (resource) {
            is Resource.Success -> handleSuccessPartnerSettingsSuccessResource(resource)
            is Resource.Error -> handleSuccessPartnerSettingsErrorResource()
        }
    }

    /**
     * The success-partners item is shown only when hideSuccessPartner is false and the school flag
     * is true; a null field leaves the item untouched. For non-guardians, program academy follows
     * hideProgramAcademy, but the condition parses as (state && partnertwo case) || partnerone
     * flavor. So partnerone always hides it, and it is visible only when state is true and neither
     * case holds.
     */
    private fun handleSuccessPartnerSettingsSuccessResource(
        resource: Resource.Success<BaseWrapper<SocialLoginRestrictionSettings>?>,
    ) {
        resource.data?.data?.hideSuccessPartner?.let {
            val state = !it && cinspireSchoolSettingsFlag == true
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_success_partners)?.isVisible =
                state
        }
        if (prefs.getUserRole() != UserRole.GUARDIAN) {
            resource.data?.data?.hideProgramAcademy?.let {
                val state = !it
                navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isVisible =
                    if (state && isTarbyhNamouthajiyahCases() || isHpClassEasy()) {
                        false
                    } else {
                        state
                    }
                // Cleared so the item is not left highlighted after its visibility changes.
                navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isChecked =
                    false
            }
        }
    }

    /**
     * Without the restriction settings both partner items stay hidden.
     */
    private fun handleSuccessPartnerSettingsErrorResource() {
        navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_success_partners)?.isVisible =
            false
        navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isVisible =
            false
    }

    /**
     * Despite the name, this also sets the calendar, assessment and call-child items. It is called
     * after every refill because inflation restores each item's XML visibility.
     */
    private fun hideSuccessPartnersForGlobalSchools() {
        navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_success_partners)?.isVisible =
            !viewModel.isGlobalSchool()

        // The calendar is hidden for the listed general and specific roles and for students and
        // guardians in the partnertwo flavor.
        navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_calendar)?.isVisible =
            !handleGeneralAndSpecficRolesCase() && !isTarbyhNamouthajiyahCases()

        if (prefs.getUserRole() == UserRole.STUDENT) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_assessments)?.isVisible =
                !viewModel.isAssessmentBlocked()
        }

        if (prefs.getUserRole() == UserRole.GUARDIAN) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_courses_guardian_call_student)?.isVisible =
                !viewModel.isBlockedCallChild()
        } else if (prefs.getUserRole() == UserRole.DRIVER) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_courses_driver_call_student)?.isVisible =
                !viewModel.isBlockedCallChild()
        }

        switchRoleHandle()
    }

    /**
     * Compares the role's string value with the role codes below; a null role yields null, which
     * is not in the list, so the result is false.
     */
    private fun handleGeneralAndSpecficRolesCase(): Boolean {
        val role = prefs.getUserRole()
        val generalAndSpecificRoles = arrayListOf(
            KAGAN_COACH, MANAGERS_SUPERVISOR, CLINIC_OFFICER, ACCOUNTANT, ADMISSION_OFFICER, PERMISSION_OFFICER,
            EDUCATION_PARTNER,
        )
        return role?.value in generalAndSpecificRoles
    }

    private fun initBinding() {
        // Throws if the navigation view has no header, so this has to run after findViews.
        navigationViewHeaderBinding = HeaderActivityMainNavigationViewBinding.bind(navigationViewHeader!!)
    }

    /**
     * The view model names the graph resource, which is resolved to an id. Assigning the graph
     * makes the controller open its start destination.
     */
    private fun initNavigationGraph() {
        val graphId = viewModel.getNavigationViewNavigationResource()
            .toNavigationResource(this)
        val navGraph = navController.navInflater.inflate(graphId)
        navController.graph = navGraph
    }

    private fun initNavController() {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            onDestinationChangedListener(destination)
        }
    }

    /**
     * A guardian with no active child gets a fixed menu. All others get a menu found by name;
     * getIdentifier returns 0 for an unknown name, so the view model's name must match a menu
     * resource in this package.
     */
    private fun initNavigationViewActions() {
        if (prefs.getUserRole() == UserRole.GUARDIAN && prefs.getChildId().isNullOrEmpty()) {
            navigationView?.inflateMenu(R.menu.menu_activity_main_guardian_no_active_student_navigation_view)
        } else {
            val menuResource = viewModel.getNavigationViewMenu()
            val finalMenuResource = resources.getIdentifier(menuResource, "menu", packageName)
            navigationView?.inflateMenu(finalMenuResource)
        }
        imageViewToggleActionsMenu?.setOnClickListener {
            toggleActionsMenu()
        }
        // Tapping the avatar closes the drawer and opens the profile, except for partnertwo
        // students and guardians.
        userAvatar?.setOnClickListener {
            if (!isTarbyhNamouthajiyahCases()) {
                drawerLayoutRoot?.closeDrawer(GravityCompat.START)
                navController.navigate(R.id.item_menu_activity_main_navigation_view_profile)
            }
        }
    }

    /**
     * A rotation of 180 marks the actions menu as showing, so a click switches back. Both branches
     * refill the live menu, so listeners and settings observers are attached again afterwards.
     */
    private fun toggleActionsMenu() {
        if (imageViewToggleActionsMenu?.rotation == ACTIONS_MENU_OPENED_ROTATION) {
            hideActionsMenu()
            setupImportantLinks()
        } else {
            showActionsMenu()
        }
        navigationMenu = navigationView?.menu
        initNavigationMenuItemsClick()
        saveAndGetSchoolSetting()
        handleNavigationMenu()
    }

    /**
     * Turns the arrow, animates the menu change, and replaces the items with the actions menu
     * found by name, then reapplies the settings, visibility rules and web links to the new items.
     */
    private fun showActionsMenu() {
        imageViewToggleActionsMenu?.animate()?.rotation(ACTIONS_MENU_OPENED_ROTATION)?.setDuration(
            ACTIONS_MENU_TOGGLE_ANIMATION_DURATION,
        )?.start()
        TransitionManager.beginDelayedTransition(navigationView!!)
        navigationView?.menu?.clear()
        val menuResource = viewModel.getNavigationViewActionsMenu()
        val finalMenuResource = resources.getIdentifier(menuResource, "menu", packageName)
        navigationView?.inflateMenu(finalMenuResource)
        saveAndGetSchoolSetting()
        hideSuccessPartnersForGlobalSchools()
        handleNavigationMenu()
    }

    /**
     * Restores the normal menu. A guardian without an active child gets the fixed menu and returns
     * early, skipping the chat, parent and partnertwo rules.
     */
    private fun hideActionsMenu() {
        imageViewToggleActionsMenu?.animate()?.rotation(ACTIONS_MENU_CLOSED_ROTATION)?.setDuration(
            ACTIONS_MENU_TOGGLE_ANIMATION_DURATION,
        )?.start()
        TransitionManager.beginDelayedTransition(navigationView!!)
        navigationView?.menu?.clear()

        if (prefs.getUserRole() == UserRole.GUARDIAN && prefs.getChildId().isNullOrEmpty()) {
            navigationView?.inflateMenu(R.menu.menu_activity_main_guardian_no_active_student_navigation_view)
            hideSuccessPartnersForGlobalSchools()
            return
        }
        val menuResource = viewModel.getNavigationViewMenu()
        val finalMenuResource = resources.getIdentifier(menuResource, "menu", packageName)
        navigationView?.inflateMenu(finalMenuResource)
        hideSuccessPartnersForGlobalSchools()
        // The menu comes back with its XML defaults, so the chat, smart class and flavor rules
        // of the start are applied again.
        if (prefs.getSchoolChat() == NOT_ALLOWED) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_chat)?.isVisible = false
        }
        parentCases()
        tarbyhNamouthajiyahSchoolsSpecifications()
    }

    /**
     * Hides the soft keyboard that the header search may have opened when the drawer closes.
     */
    private fun initDrawerLayoutCloseListener() {
        drawerLayoutRoot?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
                hideKeyboard()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        switchRoleHandle()
    }

    /**
     * Lets fragments set the action bar title.
     */
    fun changeToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    fun openDrawerMenu() {
        drawerLayoutRoot?.openDrawer(GravityCompat.START)
    }

    /**
     * Single-top with popUpTo main, not inclusive: from main → A → B, goToFragment(C) leaves main
     * → C, and calling it again for C does not stack a second copy.
     */
    fun goToFragment(destination: Int, args: Bundle? = null) {
        val navBuild = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .setPopUpTo(R.id.item_menu_activity_main_navigation_view_main, false)
        navController.navigate(destination, args, navBuild.build())
    }

    fun goToProfileFragment() {
        // Menu item ids double as destination ids in the graph, so this navigates by the profile
        // item's id.
        navController.navigate(R.id.item_menu_activity_main_navigation_view_profile)
    }

    /**
     * Bottom sheets and the main host return without change, so the bars keep the look of the
     * screen beneath. Home goes edge to edge without a toolbar; every other destination gets the
     * colored bar and the toolbar.
     */
    fun onDestinationChangedListener(destination: NavDestination) {
        when (destination.id) {
            R.id.item_menu_activity_main_navigation_view_message_bottom_sheet -> return
            R.id.item_menu_activity_main_navigation_view_main -> return
            R.id.item_menu_activity_main_navigation_view_list_bottom_sheet -> return
            R.id.item_menu_activity_main_bottom_navigation_view_home -> {
                transparentStatusBar()
                hideToolbar()
            }
            else -> {
                coloredStatusBar()
                showToolbar()
            }
        }
    }

    private fun showToolbar() {
        // Skips the write when the toolbar already has the wanted state.
        if (toolbar?.isVisible == true) {
            return
        }
        toolbar?.isVisible = true
    }

    private fun hideToolbar() {
        if (toolbar?.isGone == true) {
            return
        }
        toolbar?.isGone = true
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
     */
    private fun coloredStatusBar() {
        window.decorView.systemUiVisibility = systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }

    /**
     * Content is laid out behind a transparent status bar, which the home screen uses without a
     * toolbar.
     */
    private fun transparentStatusBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * With the drawer passed in, navigateUp opens the drawer at a top-level destination and pops
     * the stack elsewhere; when the controller cannot handle it, the default handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(drawerLayoutRoot) || super.onSupportNavigateUp()
    }

    /**
     * Runs after onCreate, so the menu and graph are already in place when they are bound and the
     * menu is snapshotted.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initNavigation()
        changeNavigationViewToFullWidth()
        initListeners()
    }

    private fun initNavigation() {
        // Menu clicks navigate to the destination whose id matches the item id, and the checked
        // item follows the current destination.
        navigationView?.setupWithNavController(navController)
        setupActionBarWithNavController(navController, drawerLayoutRoot)
        // Routes the toolbar's navigation button through the same up-or-drawer logic.
        toolbar?.setNavigationOnClickListener {
            onSupportNavigateUp()
        }
    }

    private fun changeNavigationViewToFullWidth() {
        val drawerLayoutParams = navigationView?.layoutParams as? DrawerLayout.LayoutParams
        if (drawerLayoutParams != null) {
            // The drawer panel spans the full screen width in pixels, read from the system display
            // metrics.
            drawerLayoutParams.width = Resources.getSystem().displayMetrics.widthPixels
        }
        navigationView?.layoutParams = drawerLayoutParams
        navigationView?.requestLayout()
    }

    /**
     * Binds the header to the user, makes the close icon act as back, and snapshots the menu items
     * into newMenu. The snapshot has to happen before any search text clears the live menu. Chat
     * is hidden when the school's setting is "0".
     */
    private fun initListeners() {
        viewModel.getUserInfo().observe(this, ::handleResource)
        imageViewClose?.setOnClickListener { onBackPressed() }
        navigationMenu?.let {
            repeat(it.size()) { index ->
                newMenu?.add(it.getItem(index))
            }
        }
        handleNavigationSearchView()
        initNavigationMenuItemsClick()
        if (prefs.getSchoolChat() == NOT_ALLOWED) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_chat)?.isVisible =
                false
        }
        hideSuccessPartnersForGlobalSchools()
    }

    /**
     * Time and view of the last focus gain that opened a new 300 ms window, used by the search
     * focus listener.
     */
    private var focusTime: Long = 0L
    private var focusTarget: View? = null
    /**
     * The first focus listener is replaced at the end of this method by the windowed one. It runs
     * again from onResume and onPause.
     */
    private fun handleNavigationSearchView() {
        editTextSearch?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                view.requestFocus()
            }
        }
        editTextSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            // A null query leaves the menu as it is. Otherwise the menu is rebuilt from snapshot
            // items whose title contains the text, ignoring case, and that are currently visible.
            // An empty query matches every title, so clearing the field restores all visible
            // items. The copies are new items with no listeners, so the link, click and visibility
            // helpers run again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val navMenu = navigationView?.menu
                if (s != null) {
                    navMenu?.clear()
                    newMenu?.filterNotNull()?.filter {
                        it.title.contains(s, true) && it.isVisible
                    }?.forEach {
                        // Group, id, order, title, icon and checked state are copied; keeping the
                        // id lets the navigation binding still map the copy to its destination.
                        navMenu?.add(it.groupId, it.itemId, it.order, it.title)?.apply {
                            icon = it.icon
                            isChecked = it.isChecked
                        }
                    }
                }
                initNavigationMenuItemsClick()
                handleNavigationMenu()
                setupImportantLinks()
                hideSuccessPartnersForGlobalSchools()
                navigationView?.requestFocus()
                // Swaps in a no-op focus listener so the search field stops being pulled back into
                // focus while the results are used.
                editTextSearch?.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }
            }
        })

        // Gives the focus back to the view that lost it shortly after gaining it
        val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            val currentTime = System.currentTimeMillis()
            val delta = currentTime - focusTime
            if (hasFocus) {
                if (delta > MIN_DELTA) {
                    focusTime = currentTime
                    focusTarget = v
                }
            } else {
                if (delta <= MIN_DELTA &&
                    v === focusTarget &&
                    focusTarget != null
                ) {
                    focusTarget!!.post { focusTarget?.requestFocus() }
                }
            }
        }
        editTextSearch?.onFocusChangeListener = focusChangeListener
        imageViewClearSearch?.setOnClickListener {
            // Setting empty text triggers onTextChanged, which restores every visible snapshot
            // item.
            editTextSearch?.setText("")
        }
    }

    /**
     * Only shows the admin virtual classroom item, when both school flags are true; nothing here
     * hides it.
     */
    private fun handleKherkomSchool(resource: Resource<BaseWrapper<SchoolSettings>?>) {
        if (resource is Resource.Success) {
            val isKherkomSchool = resource.data?.data?.isKherkom
            val canAdminStartVcrSession = resource.data?.data?.allowAdminToAddVcr
            if (isKherkomSchool == true && canAdminStartVcrSession == true) {
                navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_virtual_class_room_admin)?.isVisible =
                    true
            }
        }
    }

    /**
     * Both listeners return false so the click is not consumed. Logout disables its item until the
     * confirm sheet calls back, so that a second tap cannot open another sheet.
     */
    private fun initNavigationMenuItemsClick() {
        navigationMenu
            ?.findItem(R.id.item_menu_activity_main_navigation_view_child_list)
            ?.setOnMenuItemClickListener {
                // Passes close=false to the child list activity.
                val intent = intentTo(Activities.ParentChildActivity).apply {
                    putExtra("close", false)
                }
                startActivity(intent)
                false
            }
        navigationMenu
            ?.findItem(R.id.item_menu_activity_main_navigation_view_logout)
            ?.setOnMenuItemClickListener { menu ->
                drawerLayoutRoot?.closeDrawer(GravityCompat.START)
                menu?.isEnabled = false
                ConfirmLogoutBottomSheet.show(supportFragmentManager) {
                    menu?.isEnabled = true
                }
                false
            }
    }

    /**
     * Only success updates the header; errors and other states leave it as it was.
     */
    private fun handleResource(resource: Resource<BaseWrapper<User>?>) {
        when (resource) {
            is Resource.Success -> handleSuccessResource(resource)
        }
    }

    private fun handleSuccessResource(resource: Resource.Success<BaseWrapper<User>?>) {
        // executePendingBindings applies the user and prefs to the header now rather than on the
        // next frame.
        navigationViewHeaderBinding?.user = resource.data?.data
        navigationViewHeaderBinding?.pref = prefs
        navigationViewHeaderBinding?.executePendingBindings()
    }

    /**
     * Each settings emission runs the whole chain in this order. The partner settings step starts
     * a further fetch whose result sets the partner and academy items later.
     */
    private fun handleSchoolSettingsResource(resource: Resource<BaseWrapper<SchoolSettings>?>) {
        // Handle settings error resource
        if (resource is Resource.Error) {
            handleSettingsErrorResource(resource)
        }
        // Handle success partner settings
        handleSuccessPartnerSettings(resource)
        hideSuccessPartnersForGlobalSchools()
        handleKherkomSchool(resource)
        // Handle weak password message
        handleWarningWeakPasswordMessage()
        // Show claims invoices menu option for guardians
        showClaimsInvoicesOptions()
        // Hide program academy menu option for students of the partner flavor
        hideHpClassEasy()
    }

    private fun showClaimsInvoicesOptions() {
        val isGuardian = prefs.getUserRole() == UserRole.GUARDIAN
        // Claims invoices are switched on only for guardians in the flagship and lite flavors.
        if (isGuardian && (BuildConfig.FLAVOR == "flagship" || BuildConfig.FLAVOR == "lite")) {
            navigationMenu
                ?.findItem(R.id.item_menu_activity_main_navigation_view_online_claims_invoices)
                ?.isVisible = true
        }
    }

    private fun hideHpClassEasy() {
        val isStudent = prefs.getUserRole() == UserRole.STUDENT
        // Students in the partnerone flavor never see program academy.
        if (isStudent && BuildConfig.FLAVOR == "partnerone") {
            navigationMenu
                ?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)
                ?.isVisible = false
        }
    }

    /**
     * A success with a URL makes the item open that page. A success without one, or an error,
     * hides the item; other states change nothing.
     */
    private fun handleProgramAcademyResource(resource: Resource<BaseWrapper<ProgramAcademy>?>) {
        if (resource is Resource.Success) {
            val link = resource.data?.data?.academyUrl
            val programAcademyItem =
                navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)
            if (link != null && programAcademyItem != null) {
                programAcademyItem.setOnMenuItemClickListener {
                    link.openWebView(this, getString(R.string.title_menu_activity_main_navigation_view_program_academy))
                    false
                }
            } else {
                navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isVisible =
                    false
            }
        } else if (resource is Resource.Error) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isVisible =
                false
        }
    }

    private fun handleSettingsErrorResource(resource: Resource.Error<BaseWrapper<SchoolSettings>?>) {
        // Any exception while showing the toast is dropped silently.
        try {
            // An error without a message falls back to the generic connection error text.
            if (resource.error.message.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.toast_connection_error),
                    Toast.LENGTH_LONG,
                ).show()
            } else {
                Toast.makeText(this, resource.error.message, Toast.LENGTH_LONG).show()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * The weak-password warning is shown only when the current navigation fragment is
     * MainFragment.
     */
    private fun handleWarningWeakPasswordMessage() {
        val currentNavigationFragment = supportFragmentManager.getCurrentNavigationFragment()
        if (currentNavigationFragment is MainFragment) {
            currentNavigationFragment.showWarningMessage()
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the default back handling
        // run.
        if (drawerLayoutRoot?.isDrawerOpen(GravityCompat.START) == true) {
            drawerLayoutRoot?.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs on every start while prefs say a check is pending, sending the stored offline video ids
     * to the server.
     */
    private fun checkDeletedAttachment() {
        if (prefs.getMustCheckDeletedAttachment()) {
            videosIds = viewModel.getVideosIds()
            viewModel.checkDeletedAttachment(videosIds)
                .observe(this, ::handleCheckDeletedAttachmentResource)
        }
    }

    private fun handleCheckDeletedAttachmentResource(
        resource: Resource<BaseWrapper<List<DeletedAttachment>?>?>,
    ) {
        when (resource) {
            is Resource.Success -> handleCheckDeletedAttachmentSuccessResource(resource)
        }
    }

    /**
     * isEmpty() != true holds for a non-empty list and also for null data. With null data, nothing
     * is added, the list kept from earlier is processed again and the pending flag is cleared. An
     * empty list leaves the flag set, so the check repeats on the next start. A null attachment id
     * throws.
     */
    private fun handleCheckDeletedAttachmentSuccessResource(
        resource: Resource.Success<BaseWrapper<List<DeletedAttachment>?>?>,
    ) {
        if (resource.data?.data?.isEmpty() != true) {
            resource.data?.data?.let {
                deletedAttachments.addAll(it)
            }
            for (offlineVideo in deletedAttachments) {
                viewModel.deleteVideo(offlineVideo.id!!)
            }
            prefs.setMustCheckDeletedAttachment(false)
        }
    }

    /**
     * For partnertwo students and guardians, academy, discipline, virtual classroom, discussion
     * rooms, calendar and success partners are hidden, and the trips and live trips items are
     * shown.
     */
    private fun tarbyhNamouthajiyahSchoolsSpecifications() {
        if (isTarbyhNamouthajiyahCases()) {
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_program_academy)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_discipline_and_behavior)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_virtual_class_room)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_discussion_rooms)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_calendar)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_trips_stds)?.isVisible =
                true
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_trips)?.isVisible =
                true
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_success_partners)?.isVisible =
                false
            navigationMenu?.findItem(R.id.item_menu_activity_main_navigation_view_live_trips)?.isVisible =
                true
        }
    }

    /**
     * True for students and guardians in the partnertwo flavor.
     */
    private fun isTarbyhNamouthajiyahCases(): Boolean {
        return BuildConfig.FLAVOR == "partnertwo" &&
            (prefs.getUserRole() == UserRole.STUDENT || prefs.getUserRole() == UserRole.GUARDIAN)
    }

    private fun isHpClassEasy(): Boolean {
        return BuildConfig.FLAVOR == "partnerone"
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, not just on creation, so an update set in prefs while the app
        // was in the background is applied.
        checkDeletedAttachment()
    }

    // Screens such as the recipients' tree are started for a result by the current fragment's
    // activity, so the result is handed on to that fragment.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is forwarded when there is no current fragment.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(userProfilePictureReceiver)
    }

    override fun onResume() {
        // Focus is cleared and requested again on resume and on pause, and the search listeners
        // are attached once more.
        editTextSearch?.clearFocus()
        editTextSearch?.requestFocus()
        handleNavigationSearchView()
        super.onResume()
    }

    override fun onPause() {
        editTextSearch?.clearFocus()
        editTextSearch?.requestFocus()
        handleNavigationSearchView()
        super.onPause()
    }

    private fun getCanteensLink(): String {
        // Both %s slots are filled, in order, with the token and the user id.
        return "https://portal.example/wallets/redirect_from_mobile_my_wallet?Authtoken=%s&user_id=%s"
    }

    private fun getClaimsInvoicesLink(): String {
        return "https://portal.example/invoices/redirect_payment_from_mobile?Authtoken=%s"
    }

    private fun getDeliveredOrdersLink(): String {
        return "https://portal.example/canteens/redirect_from_mobile_delivered_orders?Authtoken=%s&user_id=%s"
    }

    /**
     * Role codes are compared with UserRole.value strings, and NOT_ALLOWED with the stored chat
     * and smart class settings. MIN_DELTA is the focus window in milliseconds, and the rotations
     * are the arrow angles in degrees for the two menu states.
     */
    companion object {
        private const val ZERO = 0
        private const val DEFAULT_RATING = 0
        private const val CHUNCK_SUCCESS = "DONE"
        private const val MANAGERS_SUPERVISOR = "26"
        private const val EDUCATION_PARTNER = "28"
        private const val KAGAN_COACH = "13"
        private const val CLINIC_OFFICER = "22"
        private const val ACCOUNTANT = "7   "
        private const val ADMISSION_OFFICER = "14"
        private const val NOT_ALLOWED = "0"
        private const val PERMISSION_OFFICER = "29"
        private const val PERMISSIONS_REQUEST_CODE = 101
        private const val MIN_DELTA = 300
        private const val THRESHOLD = 3
        private const val ACTIONS_MENU_TOGGLE_ANIMATION_DURATION = 300L
        private const val ACTIONS_MENU_OPENED_ROTATION = 180f
        private const val ACTIONS_MENU_CLOSED_ROTATION = 0f
        /**
         * Passed to openApp when the success-partners item is tapped.
         */
        private const val C_INSPIRE_LINK = "com.dratelin.successpartner"
    }
}
