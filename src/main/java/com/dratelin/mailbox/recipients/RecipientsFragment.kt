/*
 * Builds a message's recipients step by step: schools, then a role, then users in the tree screen,
 * plus students and, for teachers, student groups. Each list opens in a multi-choice dialog. Its
 * OK writes the checks onto the view model's items and hands them on, and choosing an earlier step
 * resets the later ones. Server calls go through one observe helper that drives the progress bar
 * and the error toast. showSelection rewrites the summary after each change.
 */
package com.dratelin.mailbox.recipients

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dratelin.core.fragments.BaseFragment
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.mailbox.R
import com.dratelin.mailbox.multiselectiontree.MultiSelectionTreeActivity
import javax.inject.Inject

/**
 * Picks the recipients of a message: schools, then a role, then its users in the tree screen;
 * students when the role needs them, and a teacher's student groups. Shows what is selected.
 */
class RecipientsFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: RecipientViewModel

    /**
     * These fields are nullable and filled by findViews, and the ?. calls do nothing while a view
     * is missing.
     */
    private var progressBar: ProgressBar? = null
    private var buttonSchools: Button? = null
    private var buttonRoles: Button? = null
    private var buttonRecipients: Button? = null
    private var buttonChilds: Button? = null
    private var buttonGroups: Button? = null
    private var buttonClear: Button? = null
    private var textViewSelection: TextView? = null

    override fun getLayoutId() = R.layout.fragment_recipients

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        initListeners()
        // The groups button shows only for a teacher, and the students button only when
        // isStudentsRequired equals STUDENTS_REQUIRED.
        buttonGroups?.isVisible = viewModel.getUserRole() == UserRole.TEACHER
        buttonChilds?.isVisible = viewModel.isStudentsRequired == STUDENTS_REQUIRED
        // Schools are fetched only while the view model has none. The empty success callback
        // leaves the progress bar and the error toast as the only reaction.
        if (viewModel.schools == null) observe(viewModel.getSchoolList()) {}
        showSelection()
    }

    private fun findViews(view: View) {
        progressBar = view.findViewById(R.id.progress_bar_fragment_recipients)
        buttonSchools = view.findViewById(R.id.button_fragment_recipients_schools)
        buttonRoles = view.findViewById(R.id.button_fragment_recipients_roles)
        buttonRecipients = view.findViewById(R.id.button_fragment_recipients_recipients)
        buttonChilds = view.findViewById(R.id.button_fragment_recipients_childs)
        buttonGroups = view.findViewById(R.id.button_fragment_recipients_groups)
        buttonClear = view.findViewById(R.id.button_fragment_recipients_clear)
        textViewSelection = view.findViewById(R.id.text_view_fragment_recipients_selection)
    }

    private fun initListeners() {
        buttonSchools?.setOnClickListener {
            pick(R.string.title_fragment_recipients_schools, viewModel.schools) {
                viewModel.selectedSchools = it
                // New schools drop the chosen roles, recipients and students before the roles for
                // those schools are fetched.
                resetRoles()
                observe(viewModel.getMessageRole()) {}
            }
        }
        buttonRoles?.setOnClickListener {
            pick(R.string.title_fragment_recipients_roles, viewModel.roles) {
                viewModel.setSelectedRole(it)
                // A new role drops the recipients and students. It also hides the students button
                // until the users load and the flag is checked again.
                resetRecipients()
                // Users are asked for the first selected role only, so none is asked without one.
                if (!viewModel.selectedRolesIds.isNullOrEmpty()) {
                    observe(viewModel.getUserByRole()) {
                        buttonChilds?.isVisible = viewModel.isStudentsRequired == STUDENTS_REQUIRED
                    }
                }
            }
        }
        buttonRecipients?.setOnClickListener {
            // The tree screen opens with the current recipients and the schools' recipients. Its
            // answer comes back through onActivityResult.
            MultiSelectionTreeActivity.start(
                activity = requireActivity() as AppCompatActivity,
                selectedFilters = viewModel.selectedRecipients,
                schools = viewModel.schoolsRecipients
            )
        }
        buttonChilds?.setOnClickListener {
            // Students, like the groups below, are fetched only while none are loaded, and the
            // dialog opens once the fetch succeeds. Later taps reuse the loaded list.
            if (viewModel.childs == null) observe(viewModel.getChildrenOfSchool()) { pickChilds() } else pickChilds()
        }
        buttonGroups?.setOnClickListener {
            if (viewModel.studentsGroups == null) observe(viewModel.getTeacherStudentGroups()) { pickGroups() } else pickGroups()
        }
        buttonClear?.setOnClickListener {
            // Clearing unchecks the schools themselves too, since showSelection lists only
            // selected items.
            viewModel.schools?.forEach { it.selected = false }
            viewModel.selectedSchools = null
            resetRoles()
            viewModel.resetGroups()
            showSelection()
        }
    }

    private fun resetRoles() {
        viewModel.resetRoles()
        resetRecipients()
    }

    private fun resetRecipients() {
        viewModel.resetRecipients()
        viewModel.resetChilds()
        buttonChilds?.isVisible = false
    }

    private fun pickChilds() =
        pick(R.string.title_fragment_recipients_childs, viewModel.childs) { viewModel.setSelectedChilds(it) }

    private fun pickGroups() =
        pick(R.string.title_fragment_recipients_groups, viewModel.studentsGroups) {
            viewModel.setSelectedStudentGroups(it)
        }

    /**
     * The tree screen's result reaches this fragment through its activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a finished tree screen changes the selection; any other result is ignored.
        if (MultiSelectionTreeActivity.isDone(requestCode, resultCode, data)) {
            // The recipients are spread into a new Array<Selectable>; null recipients stay null.
            viewModel.setSelectedRecipients(
                MultiSelectionTreeActivity.getSelectedFilterFromSharedPreferences(
                    requireContext(),
                    viewModel.recipients?.let { arrayOf<Selectable>(*it) }
                )
            )
            showSelection()
        }
    }

    /**
     * Shows a list of [items] to check; OK stores the checks on the items and hands all of them on.
     */
    private fun pick(title: Int, items: Array<out Selectable>?, onPicked: (Array<Selectable>) -> Unit) {
        // A null list shows an empty dialog, and OK then hands on an empty array.
        val list = items.orEmpty()
        // checked is a copy that the dialog edits, so Cancel leaves every item's selected flag as
        // it was. For example, flags true, false, false and a tap on the third item become true,
        // false, true on OK.
        val checked = BooleanArray(list.size) { list[it].selected }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMultiChoiceItems(list.map { it.title.orEmpty() }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                list.forEachIndexed { index, item -> item.selected = checked[index] }
                // All the items are handed on, not only the checked ones, and readers filter on
                // selected.
                onPicked(arrayOf(*list))
                showSelection()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun observe(liveData: LiveData<out Resource<*>>, onSuccess: () -> Unit) {
        // The observer is bound to the view's lifecycle, so it ends with the view.
        liveData.observe(viewLifecycleOwner, Observer<Resource<*>> {
            // Loading toggles the progress bar by its show flag. An error without a message falls
            // back to the connection-error text.
            when (it) {
                is Resource.Loading -> progressBar?.isVisible = it.show
                is Resource.Success -> onSuccess()
                is Resource.Error -> Toast.makeText(
                    requireContext(),
                    it.error.message ?: getString(R.string.toast_connection_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    private fun showSelection() {
        // Writes one line per step, such as "Schools: A, B" with the resource's title. A step with
        // nothing selected, or with a null list, ends after the colon.
        textViewSelection?.text = listOf(
            R.string.title_fragment_recipients_schools to viewModel.selectedSchools,
            R.string.title_fragment_recipients_roles to viewModel.selectedRole,
            R.string.title_fragment_recipients_recipients to viewModel.selectedRecipients,
            R.string.title_fragment_recipients_childs to viewModel.selectedChilds,
            R.string.title_fragment_recipients_groups to viewModel.selectedStudentsGroups
        ).joinToString("\n") { (title, items) ->
            getString(title) + ": " + items.orEmpty().filter { it.selected }.joinToString { it.title.orEmpty() }
        }
    }

    companion object {
        /**
         * The isStudentsRequired value, a string, that makes the students button show.
         */
        private const val STUDENTS_REQUIRED = "1"
    }
}
