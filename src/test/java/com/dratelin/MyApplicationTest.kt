/*
 * Checks the application-level work reached through the launcher, the refresh_school_token
 * broadcast and the rating dialog, against the backend that BackendTest starts. A receiver
 * registered before each test collects the message extra of every show_congratulation broadcast
 * into congratulations. The rating tests count those messages to tell whether a rating was taken
 * as sent. Each test signs in as the student, launches, and then waits with idleUntil for a
 * visible effect: a pref value, request lines in serverOutput, a started activity or a toast. The
 * rating helpers drive the dialog as a user would, and recordedRating reads back what the backend
 * stored.
 */
package com.dratelin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.models.rating.FeedbackOption
import com.dratelin.data.models.user.UserRole
import com.dratelin.main.MainActivity
import com.dratelin.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dratelin.utils.R as UR

/** MyApplication's jobs: the start through the splash, the school token refresh and the rating dialog. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest : BackendTest() {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Congratulation messages in arrival order; a broadcast without the message extra adds null.
     */
    private val congratulations = mutableListOf<String?>()

    @Before
    fun listen() = LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            congratulations += intent?.getStringExtra("message")
        }
    }, IntentFilter("show_congratulation"))

    @Test
    fun launcherSetsTheAppUpAndShowsMain() {
        AppSession.signIn(UserRole.STUDENT)
        // The launch intent is resolved from the manifest and must name SplashActivity, while
        // AppSession.launch() must end on MainActivity, so the splash has to forward to it.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        assertTrue(AppSession.launch() is MainActivity)
        // The application's bindingAdapters must be the very object that data binding's default
        // component returns.
        assertSame(app.bindingAdapters, DataBindingUtil.getDefaultComponent()!!.bindingAdapters)
        // The splash's start loads the rating settings that the dialog reads.
        AppSession.idleUntil { app.prefs.ratingPoints == "50" }
        // The first feedback option's title comes from the same settings load as the points.
        assertEquals("The app is slow", app.prefs.feedbackOptions!![0].title)
    }

    @Test
    fun schoolTokenRefreshRestartsAtTheSplashOnlyOnSuccess() {
        AppSession.signIn(UserRole.STUDENT)
        AppSession.launch()
        // Sends the broadcast and waits until serverOutput holds that many refresh-token requests;
        // times counts across both calls, so it is 1 after the first and 2 after the second.
        fun refresh(times: Int) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("refresh_school_token"))
            AppSession.idleUntil { AppSession.serverOutput.count { "/api/switch-schools/refresh-token" in it } == times }
        }
        // The backend refuses an expired session: the app stays where it is.
        app.prefs.authenticationToken = "expired"
        refresh(1)
        app.prefs.authenticationToken = "student-token"
        refresh(2)
        AppSession.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val restart = shadowOf(app).nextStartedActivity
        // Only one activity was started by the two refreshes, so the refused first refresh started
        // none.
        assertNull(shadowOf(app).nextStartedActivity)
        // Both flags are required, so the splash starts in a new task that replaces the current
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(restart, 0)!!.activityInfo.name)
        // Only the prefix of the stored school token is compared.
        assertTrue(app.prefs.schoolToken!!.startsWith("school-1-3-"))
    }

    @Test
    fun fiveStarsAreSentAndOpenTheStore() {
        start()
        val dialog = rate(5)
        // The title's $ placeholder is replaced by the rating points, 50, loaded at start.
        assertEquals(app.getString(R.string.rate_the_application_and_get).replace("$", "50"), dialog.text(UR.id.text_view_dialog_app_rating_title))
        assertEquals(app.getString(R.string.we_like_you_too), dialog.text(UR.id.text_view_dialog_app_rating_star))
        AppSession.idleUntil { congratulations.isNotEmpty() }
        assertEquals("Thank you for your 5-star rating: you earned 50 points", congratulations[0])
        // A five-star rating opens the store page for the package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.dratelin", shadowOf(app).nextStartedActivity.dataString)
        // The backend stores the stars as the string "5".
        assertEquals("5", recordedRating().getString("rate_value"))
    }

    @Test
    fun lowRatingsStayInTheAppNotFoundIsASuccessAndErrorsOnlyShowAToast() {
        start()
        // Three stars with no option checked: one congratulation, no store activity, and
        // feedback_option recorded as "0".
        rate(3)
        AppSession.idleUntil { congratulations.size == 1 }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("0", recordedRating().getString("feedback_option"))

        // An option that the server no longer has is answered "Not found", which counts as a success.
        app.prefs.feedbackOptions = listOf(FeedbackOption("9", "Removed option"))
        // The only option is now the one with id "9"; the second congratulation shows that the Not
        // found answer was taken as a success.
        rate(2, option = 0)
        AppSession.idleUntil { congratulations.size == 2 }
        // rate_value is still "3" because the two-star rating was not stored over it.
        assertEquals("3", recordedRating().getString("rate_value"))

        app.prefs.authenticationToken = "expired"
        // Zero stars with the negative button still sends, as the toast shows; with the expired
        // token the failure shows error_upload_failed centred, opens nothing and adds no
        // congratulation, so the count stays 2.
        rate(0, button = DialogInterface.BUTTON_NEGATIVE)
        AppSession.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.error_upload_failed), (ShadowToast.getLatestToast().view as TextView).text)
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(2, congratulations.size)
    }

    private fun start() {
        AppSession.signIn(UserRole.STUDENT)
        AppSession.launch()
        // Waits until the rating points are stored, since the dialog's title reads them.
        AppSession.idleUntil { app.prefs.ratingPoints != null }
    }

    /** Asks for the dialog as the app does, gives [stars] (and the feedback [option]) and presses [button]. */
    private fun rate(stars: Int, option: Int? = null, button: Int = DialogInterface.BUTTON_POSITIVE): AlertDialog {
        // Asks for the dialog with the same broadcast action the app uses; the latest dialog shown
        // is then taken as the rating dialog.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("show_rating_dialog_broadcast"))
        AppSession.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RatingBar>(UR.id.rating_bar_dialog_app_rating)!!.rating = stars.toFloat()
        // Radio button ids are taken as the option index plus one, so option 0 checks id 1.
        option?.let { dialog.findViewById<RadioGroup>(UR.id.radio_group_dialog_app_rating_options)!!.check(it + 1) }
        dialog.getButton(button).performClick()
        AppSession.idle()
        return dialog
    }

    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** The rating that the backend recorded for the student. */
    private fun recordedRating() = backend("api/settings/rating-functions", "student-token").getJSONObject("data").getJSONObject("rating")
}
