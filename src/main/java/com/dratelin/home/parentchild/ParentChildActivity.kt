/*
 * Lists the guardian's children from GuardianHomeViewModel. A tap stores that child as the active
 * one and restarts the main screen in a fresh task.
 */
package com.dratelin.home.parentchild

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratelin.core.Activities
import com.dratelin.core.activities.BaseToolbarActivity
import com.dratelin.core.intentTo
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.home.R
import com.dratelin.home.guardian.GuardianHomeViewModel
import com.dratelin.home.guardian.GuardianStudentHomeAdapter
import javax.inject.Inject

/**
 * The guardian's children; the picked child becomes the active one and the main screen starts
 * again for it.
 */
class ParentChildActivity : BaseToolbarActivity() {

    @Inject
    lateinit var viewModel: GuardianHomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_child)
        setTitle(R.string.title_activity_parent_child)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_activity_parent_child)
        // Each Success builds a new adapter from the view model rather than from the emitted
        // value, so the list shows whatever the view model holds. Other states leave the list as
        // it was.
        viewModel.parentChildList.observe(this) {
            if (it is Resource.Success) {
                recyclerView.adapter = GuardianStudentHomeAdapter(viewModel).apply {
                    setOnItemClickListener(::onChildClicked)
                }
            }
        }
    }

    private fun onChildClicked(view: View, position: Int) {
        // The child is saved first so that the Main activity started next reads it. CLEAR_TASK
        // together with NEW_TASK finishes this activity and every other one in the task.
        viewModel.saveChildIdAndImage(position)
        startActivity(intentTo(Activities.Main).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
