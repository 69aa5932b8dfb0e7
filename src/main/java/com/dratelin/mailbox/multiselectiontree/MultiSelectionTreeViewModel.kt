package com.dratelin.mailbox.multiselectiontree

import com.dratelin.core.BaseViewModel
import com.dratelin.data.models.mailbox.RecipientByRole
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.selection.Selectable

/**
 * A view model for the multi selection tree screen.
 *
 * @property filters the selectable filters.
 * @property schools the schools to show their roles.
 */
internal class MultiSelectionTreeViewModel(
    private val filters: Array<Selectable?>?,
    private val schools: Array<School>?
) : BaseViewModel() {

    /**
     * toggle the filter status to and from selected or unselected, together with the matching user of
     * the school. The school gets unselected once none of its users is selected.
     *
     * @param id the ID of the filter to be toggled.
     * @param schoolID the ID of the school the filter belongs to.
     */
    fun toggleFilter(id: String, schoolID: String?) {
        // The filter and the matching school user are flipped separately, so they stay in step
        // only if both start in the same state.
        filters?.find { it?.id == id }?.let {
            it.selected = !it.selected
        }
        getSchool(schoolID)?.let {
            it.schoolUsers?.find { user -> user?.id == id }?.let { role ->
                role.selected = !role.selected
            }
            // An empty user list also unselects the school, while a null list leaves it as it is.
            // A null user entry keeps the school selected.
            if (it.schoolUsers?.all { user -> user?.selected == false } == true) {
                it.selected = false
            }
        }
    }

    /**
     * toggle all the items selected and unselected.
     */
    fun toggleAll() {
        // Selects everything unless every filter is already selected. A null entry makes this
        // check fail, and an empty array passes it.
        if (filters?.all { it?.selected == true } == true) {
            filters.forEach {
                it?.selected = false
            }
            schools?.forEach {
                it.selected = false
            }
        } else {
            filters?.forEach {
                it?.selected = true
            }
            schools?.forEach {
                it.selected = true
            }
        }
        // Each user copies the state of the filter with the same ID. Users without a matching
        // filter keep their state.
        schools?.forEach {
            it.schoolUsers?.forEach { role ->
                filters?.find { selectable -> selectable?.id == role?.id }?.let { selectable ->
                    role?.selected = selectable.selected
                }
            }
        }
    }

    /**
     * get all selected items.
     *
     * @return the selected items.
     */
    fun getSelectedItems(): Array<Selectable>? {
        // Null entries are dropped. The result is null only when there are no filters.
        return filters?.filterNotNull()?.filter { it.selected }?.toTypedArray()
    }

    /**
     * count the schools.
     *
     * @return the number of the schools.
     */
    fun getSchoolsCount(): Int {
        return schools?.size ?: 0
    }

    /**
     * return the school at the given position in the [MultiSelectionTreeViewModel.schools] property.
     *
     * @return the school at the given position.
     */
    fun getSchool(position: Int): School? {
        // Throws for a position outside 0 until getSchoolsCount().
        return schools?.get(position)
    }

    /**
     * get the school from its ID.
     *
     * @param schoolId the school ID.
     */
    private fun getSchool(schoolId: String?): School? {
        return schools?.find { it.id == schoolId }
    }

    /**
     * toggle the school filter status to selected or unselected, and apply it to its users and the
     * matching filters.
     *
     * @param position the position of the school to toggle its state.
     */
    fun toggleSchoolFilter(position: Int) {
        schools?.get(position)?.let {
            // Each user takes the school's new state rather than flipping its own.
            it.selected = !it.selected
            it.schoolUsers?.forEach { user ->
                user?.selected = it.selected
            }
        }
        // The matching filters take the users' states, so getSelectedItems reflects the school
        // toggle.
        schools?.get(position)?.schoolUsers?.forEach {
            filters?.find { filter -> filter?.id == it?.id }?.selected = it?.selected ?: false
        }
    }
}
