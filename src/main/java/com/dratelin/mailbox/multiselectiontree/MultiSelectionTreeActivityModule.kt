/*
 * Wires the selection screen with Dagger: the activity is bound as AppCompatActivity, and each
 * provider uses it to build the view model through its factory or to read back the JSON that
 * MultiSelectionTreeActivity stored in preferences. The filter provider rebuilds each user's
 * selected flag from the stored selection before injection.
 */
package com.dratelin.mailbox.multiselectiontree

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.selection.Selectable

import dagger.Binds
import dagger.Module
import dagger.Provides

/**
 * Dagger module for [MultiSelectionTreeActivity]
 */
@Suppress("unused")
@Module
internal abstract class MultiSelectionTreeActivityModule {
    @Binds
    abstract fun bindActivity(activity: MultiSelectionTreeActivity): AppCompatActivity

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideViewModel(
            activity: AppCompatActivity,
            factory: MultiSelectionTreeViewModelFactory
        ): MultiSelectionTreeViewModel {
            // Scoped to the activity, so the same view model instance is returned across
            // configuration changes.
            return ViewModelProvider(activity, factory)[MultiSelectionTreeViewModel::class.java]
        }

        @Provides
        @JvmStatic
        fun provideArguments(activity: AppCompatActivity): Array<Selectable>? {
            val filters = MultiSelectionTreeActivity.getFilters(activity)
            val selectedFilters = MultiSelectionTreeActivity.getSelectedFilter(activity)
            // All flags are cleared first so only ids found in the stored selection end up true,
            // e.g. filters 1, 2, 3 with stored selection 2 leaves only 2 selected; a null or empty
            // selection leaves none selected.
            filters?.forEach {
                it?.selected = false
            }
            filters?.filter {
                selectedFilters?.any { item -> item.id == it?.id } == true
            }?.forEach {
                it?.selected = true
            }
            return filters
        }

        @Provides
        @JvmStatic
        fun provideSchools(activity: AppCompatActivity): Array<School>? {
            return MultiSelectionTreeActivity.getSchools(activity)
        }
    }
}
