package com.dratelin.core.activities

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dratelin.R
import com.dratelin.data.prefs.Prefs
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * An injected activity whose layout holds a toolbar with the id "toolbar", used as its action
 * bar.
 */
abstract class BaseToolbarActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var prefs: Prefs

    var toolbar: Toolbar? = null
        private set

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initToolbar()
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
    }
}
