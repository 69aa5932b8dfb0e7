package com.dratelin.mailbox.multiselectiontree

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.selection.Selectable
import javax.inject.Inject

/**
 * Builds [MultiSelectionTreeViewModel] from the filters and schools that the tree screen was
 * started with.
 */
internal class MultiSelectionTreeViewModelFactory @Inject constructor(
    private val filters: Array<Selectable>?,
    private val schools: Array<School>?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        MultiSelectionTreeViewModel(filters as Array<Selectable?>?, schools) as T
}
