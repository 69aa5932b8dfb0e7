package com.dratelin.core

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

private const val APP_PACKAGE = "com.dratelin"

/**
 * The activities that a module opens without depending on the module that holds them.
 */
enum class Activities(val className: String) {
    Main("com.dratelin.main.MainActivity"),
    ParentChildActivity("com.dratelin.home.parentchild.ParentChildActivity"),
    WebView("com.dratelin.core.activities.WebViewActivity")
}

/**
 * An intent that opens [activity].
 */
fun intentTo(activity: Activities): Intent = Intent().setClassName(APP_PACKAGE, activity.className)

/**
 * The fragment shown by the navigation host that this manager holds as its primary navigation
 * fragment.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
