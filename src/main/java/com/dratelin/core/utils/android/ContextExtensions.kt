/*
 * Small Android helpers: preferences from a Context, dp-to-pixel conversion, hiding the soft
 * keyboard, finding the shown navigation fragment, and opening a url in the browser or in the
 * app's web view screen, whose intent carries the url and title under WEB_VIEW_URL and
 * WEB_VIEW_TITLE.
 */
package com.dratelin.core.utils.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dratelin.core.Activities
import com.dratelin.core.getCurrentNavigationFragment
import com.dratelin.core.intentTo
import com.dratelin.data.prefs.Prefs

/**
 * Each read makes a new Prefs around this context, as prefs() does.
 */
val Context.prefs: Prefs
    get() = Prefs(this)

fun Context.prefs(): Prefs = Prefs(this)

/**
 * Uses the system display density and truncates: on a density of 2.75, 24.dp is 66, and on 0.75,
 * 1.dp is 0.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Activity.hideKeyboard() {
    // With nothing focused, the window's decor view supplies the token.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The fragment that the navigation host of this activity shows.
 */
fun FragmentActivity.getCurrentFragment(): Fragment? =
    supportFragmentManager.getCurrentNavigationFragment()

/**
 * Opens this url in the browser.
 */
fun String.openUrl(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
}

/**
 * Opens this url in the app's web view, under [title].
 */
fun String.openWebView(context: Context, title: String?) {
    context.startActivity(
        intentTo(Activities.WebView)
            .putExtra(WEB_VIEW_URL, this)
            .putExtra(WEB_VIEW_TITLE, title)
    )
}

/**
 * Without this name the function would clash on the JVM with the extension above, which also
 * compiles to openWebView(String, Context, String).
 */
@JvmName("openUrlInWebView")
fun openWebView(url: String, context: Context, tittle: String) = url.openWebView(context, tittle)

const val WEB_VIEW_URL = "url"
const val WEB_VIEW_TITLE = "title"
