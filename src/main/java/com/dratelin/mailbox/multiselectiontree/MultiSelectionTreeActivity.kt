package com.dratelin.mailbox.multiselectiontree

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.dratelin.core.activities.BaseToolbarActivity
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.mailbox.RecipientByRole
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.selection.Selectable
import com.dratelin.data.models.selection.SelectableItem
import com.dratelin.mailbox.R
import com.google.gson.Gson

import javax.inject.Inject

/**
 * Tree screen to select multiple users grouped by their schools.
 */
class MultiSelectionTreeActivity : BaseToolbarActivity() {

    companion object {

        private const val REQUEST_CODE = 100

        private const val EXTRA_SELECTED_FILTER = "selectedFilter"

        /**
         * Start activity to select users
         *
         * @param activity the parent activity.
         * @param selectedFilters selected filters. Default value is null.
         * @param key request key to use [AppCompatActivity.startActivityForResult]
         * with or to catch result from selection screen. Default value [REQUEST_CODE].
         * @param schools list of schools with their users; users already in [selectedFilters]
         * are marked as selected again in the selection screen.
         */
        fun start(
            activity: AppCompatActivity,
            selectedFilters: Array<Selectable>? = null,
            key: Int = REQUEST_CODE,
            schools: Array<School>?
        ) {
            // All schools' users are flattened into one list, with each selected flag reset and
            // then set again when its id appears in selectedFilters.
            val users = arrayListOf<RecipientByRole?>()
            schools?.forEach {
                it.schoolUsers?.forEach { userItem ->
                    userItem?.selected = false
                    selectedFilters?.forEach {
                        if (it.id == userItem?.id) {
                            userItem?.selected = true
                        }
                    }
                }
                users.addAll(it.schoolUsers ?: emptyList())
                // A school counts as selected only when all its users are. A school with an empty
                // user list passes this check, and one with null users does not.
                it.selected = it.schoolUsers?.all { x -> x?.selected == true } == true
            }

            // The screen's input goes through prefs as JSON, not through the intent. getFilters,
            // getSelectedFilter and getSchools read it back.
            activity.applicationContext?.prefs()?.filters = Gson().toJson(users.toTypedArray())
            activity.applicationContext?.prefs()?.selectedFilters =
                Gson().toJson(selectedFilters)
            activity.applicationContext?.prefs()?.schools = Gson().toJson(schools)
            activity.startActivityForResult(
                Intent(
                    activity.applicationContext,
                    MultiSelectionTreeActivity::class.java
                ),
                key
            )
        }

        /**
         * Check if the result of [AppCompatActivity.onActivityResult]
         * from the filter tree screen and has selection information inside it.
         *
         * @param requestCode request code get from onActivityResult.
         * @param resultCode result code get from onActivityResult.
         * @param data data intent get from onActivityResult.
         * @param customRequestCode request code if used custom code with
         * [AppCompatActivity.startActivityForResult] instead of [MultiSelectionTreeActivity.start].
         */
        fun isDone(requestCode: Int, resultCode: Int, data: Intent?, customRequestCode: Int = REQUEST_CODE): Boolean {
            // This is false for a cancelled screen, a different request code, or a result without
            // the selection extra.
            return requestCode == customRequestCode && resultCode == Activity.RESULT_OK && data?.extras?.containsKey(
                EXTRA_SELECTED_FILTER
            ) == true
        }

        internal fun getFilters(activity: AppCompatActivity): Array<Selectable>? {
            return Gson().fromJson(
                activity.prefs().filters,
                Array<SelectableItem>::class.java
            )?.toList<Selectable>()?.toTypedArray()
        }

        internal fun getSelectedFilter(context: Context): Array<Selectable>? {
            // Items are parsed as SelectableItem and then retyped as Selectable. A missing pref
            // gives null.
            return Gson().fromJson(
                context.prefs().selectedFilters, Array<SelectableItem>::class.java
            )?.toList<Selectable>()?.toTypedArray()
        }

        internal fun getSchools(activity: AppCompatActivity): Array<School>? {
            return Gson().fromJson(
                activity.prefs().schools,
                Array<School>::class.java
            )
        }

        /**
         * This returns the caller's own objects, matched by id, with selected copied from the
         * stored ones. Ids not in originalFilters are dropped.
         */
        fun getSelectedFilterFromSharedPreferences(
            context: Context,
            originalFilters: Array<Selectable>?
        ): Array<Selectable>? =
            Gson().fromJson(
                context.prefs().selectedFilters, Array<SelectableItem>::class.java
            )?.mapNotNull { selectable ->
                originalFilters?.find { it.id == selectable.id }?.also {
                    it.selected = selectable.selected
                }
            }?.toTypedArray()
    }

    private var recyclerViewFilter: RecyclerView? = null
    @Inject
    internal lateinit var viewModel: MultiSelectionTreeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_selection_tree)
        // Views must be found first, because initAdapter sets the adapter on the found recycler
        // view.
        findViews()
        initAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_multi_selection, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_menu_activity_filter_done) {
            // The selection is saved to prefs as well as returned in the extra, so it can be
            // restored later from shared preferences.
            prefs.selectedFilters =
                Gson().toJson(viewModel.getSelectedItems())
            setResult(
                Activity.RESULT_OK,
                Intent().also {
                    it.putExtra(EXTRA_SELECTED_FILTER, viewModel.getSelectedItems())
                }
            )
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun findViews() {
        recyclerViewFilter = findViewById(R.id.recycler_view_activity_filter_main)
    }

    private fun initAdapter() {
        recyclerViewFilter?.adapter = MainTreeAdapter(viewModel)
    }
}
