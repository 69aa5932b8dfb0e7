/*
 * Application entry point that sets up dependency injection, the platform environment and data
 * binding, and runs an in-app rating flow driven by local broadcasts. In onCreate it initializes
 * the environment, installs the injected binding adapters as the default binding component, clears
 * stored filters, tracks the resumed AppCompatActivity and registers two local broadcast
 * receivers. A "refresh_school_token" broadcast refreshes the token and, on success, restarts the
 * splash screen in a fresh task. A "show_rating_dialog_broadcast" opens the rating dialog on the
 * resumed activity; each button reply is posted through rateApp and observed on that activity.
 * Rating settings are fetched into prefs whenever SplashActivity is created and again after each
 * successful rating post.
 */
package com.dratelin

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratelin.core.utils.android.prefs
import com.dratelin.data.binding.BindingAdapters
import com.dratelin.data.extensions.showCenterToastyError
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.rating.RateAppResult
import com.dratelin.data.models.rating.SettingFunction
import com.dratelin.data.network.errorhandling.NetworkException
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.repositories.settings.SettingsRepository
import com.dratelin.data.repositories.switchschools.SwitchSchoolsRepository
import com.dratelin.di.DaggerAppComponent
import com.dratelin.splash.SplashActivity
import com.dratelin.utils.views.dialogs.apprating.com.hosseiniseyro.apprating.AppRatingDialog
import com.dratelin.utils.views.dialogs.apprating.com.hosseiniseyro.apprating.listener.RatingDialogListener
import com.facebook.soloader.SoLoader
import com.google.gson.Gson
import com.huawei.hms.analytics.HiAnalyticsTools
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.xms.g.utils.GlobalEnvSetting

class MyApplication : DaggerApplication(), RatingDialogListener {
    @Inject
    lateinit var bindingAdapters: BindingAdapters

    /**
     * Fires for every "refresh_school_token" local broadcast; the intent's extras are ignored.
     */
    private val broadCastRefreshSchoolTokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshSchoolToken()
        }
    }

    private val broadCastShowDialogReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any non-null intent that matches the filter opens the dialog, whatever it carries.
            if (intent != null) {
                showRatingDialog()
            }
        }
    }
    override fun onCreate() {
        super.onCreate()

        // Must run before isHms on the next line, which reads the environment this sets up.
        GlobalEnvSetting.init(this, null)

        if (GlobalEnvSetting.isHms()) {
            HiAnalyticsTools.enableLog()
        }

        SoLoader.init(this, false)

        // Bindings created without an explicit component get these adapters; the getter reads the
        // field when a binding asks, by which time injection during super.onCreate has set it.
        DataBindingUtil.setDefaultComponent(object : DataBindingComponent {
            override fun getBindingAdapters() = this@MyApplication.bindingAdapters
        })
        // Every process start begins with no saved or selected filters.
        resetPrefsFilters()
        registerActivityLifecycleCallbacks()

        // LocalBroadcastManager delivers only broadcasts sent inside this process, and the
        // Application holds both receivers for its whole lifetime.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                broadCastRefreshSchoolTokenReceiver,
                IntentFilter("refresh_school_token")
            )

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                broadCastShowDialogReceiver,
                IntentFilter("show_rating_dialog_broadcast")
            )
    }

    private fun resetPrefsFilters() {
        prefs.filters = null
        prefs.selectedFilters = null
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder()
            .application(this)
            .build()
            .also{it.inject(this)}
    }

    @Inject
    lateinit var switchSchoolsRepository: SwitchSchoolsRepository

    /**
     * Runs on GlobalScope's default dispatcher, so failures change nothing on screen; only a
     * success restarts the UI.
     */
    fun refreshSchoolToken() {
        GlobalScope.launch {
            // A null success flag fails the `!= true` check just like false, so success=null with
            // message "Error" becomes a Business error that carries the message, the code and the
            // wrapper, while an exception is mapped through getRequestException.
            val response: Resource<Any> = try {
                val wrapper = switchSchoolsRepository.refreshSchoolToken()
                // "No Results" / "Not found" replies are treated as success
                if (wrapper.success != true &&
                    wrapper.message != "No Results" &&
                    wrapper.message != "Not found" &&
                    wrapper.message != "\u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f"
                ) {
                    Resource.Error(NetworkException.Business(wrapper.message, wrapper.code), wrapper)
                } else {
                    Resource.Success(wrapper)
                }
            } catch (e: Exception) {
                Resource.Error(getRequestException(e))
            }
            if (response.isSuccess()) {
                // The package restriction lets only this app resolve the action. NEW_TASK is
                // needed to start an activity from the application context, and CLEAR_TASK drops
                // the old back stack, so the splash screen starts fresh.
                val intent = Intent("com.dratelin.splash.SplashActivity")
                    .setPackage(applicationContext.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                applicationContext.startActivity(intent)
            }
        }
    }

    /**
     * This is set when an AppCompatActivity resumes and released when that activity is destroyed.
     * Reading it while none is held throws UninitializedPropertyAccessException. The dialog and
     * all LiveData observers below use it as context and lifecycle owner.
     */
    private var resumedActivity: AppCompatActivity? = null
    /**
     * Reading this throws whenever no AppCompatActivity is held, so showRatingDialog and the
     * button callbacks need a live activity.
     */
    private val currentActivity: AppCompatActivity
        get() = resumedActivity ?: throw UninitializedPropertyAccessException("No activity is resumed")

    private fun registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Each start at the splash screen loads the rating settings that the dialog reads.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                if (activity is SplashActivity) getRatingFunctions() else Unit

            override fun onActivityStarted(activity: Activity) = Unit

            // Only AppCompatActivity is kept because observe needs it as a LifecycleOwner;
            // resuming any other activity leaves the previous value in place.
            override fun onActivityResumed(activity: Activity) {
                if (activity is AppCompatActivity)
                    resumedActivity = activity
            }

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                // Checking identity keeps a newer activity: with A resumed, then B resumed,
                // destroying A leaves B held.
                if (activity === resumedActivity) resumedActivity = null
            }
        })
    }



    private var isShowRateCongratulation: Boolean = false
    /**
     * Holds the last fetched points as text; when the model or its points is absent, toString on
     * null yields "null", and that is also what goes into prefs.
     */
    var points: String = "0"
    /**
     * Assigned on a successful positive rating just before it is passed to the congratulation
     * broadcast.
     */
    private lateinit var successRatingMessage: String
    @Inject
    lateinit var settingsRepository: SettingsRepository

    /**
     * Builds the dialog on the resumed activity and expects prefs.feedbackOptions and
     * prefs.ratingPoints to be non-null, since both are read with !!. Every "$" in the title
     * string is replaced literally, so "Rate and get $ points" with ratingPoints "50" gives "Rate
     * and get 50 points". The five title descriptions are three "oh no" texts followed by two "we
     * like you too" texts, and the feedback choices are the titles of the non-null stored options,
     * in order.
     */
    fun showRatingDialog() {
        AppRatingDialog.Builder()
            .setPositiveButtonText(currentActivity.getString(R.string.submit))
            .setNegativeButtonText(currentActivity.getString(R.string.close))
            .setNeutralButtonText(currentActivity.getString(R.string.remind_me_later))
            .setDescription(currentActivity.getString(R.string.because_we_value_your))
            .setTitleDescriptions(
                listOf(
                    currentActivity.getString(R.string.oh_no),
                    currentActivity.getString(R.string.oh_no),
                    currentActivity.getString(R.string.oh_no),
                    currentActivity.getString(R.string.we_like_you_too),
                    currentActivity.getString(R.string.we_like_you_too)
                )
            )
            .setFeedbackOptions(
                prefs.feedbackOptions?.filterNotNull()?.map { it.title }!!
            )
            .setDefaultRating(DEFAULT_RATING)
            .setThreshold(THRESHOLD)
            .setTitle(
                currentActivity.getString(R.string.rate_the_application_and_get).replace(
                    "$",
                    prefs.ratingPoints!!
                )
            )
            .setTitleTextColor(R.color.colorPrimary)
            .setCommentTextColor(R.color.commentTextColor2)
            .setCommentBackgroundColor(R.color.commentBackgroundColor2)
            .setDialogBackgroundColor(R.color.shurajcodx_white)
            .setWindowAnimation(R.style.MyDialogSlideVerticalAnimation)
            .setHint(currentActivity.getString(R.string.hint_discussion_add_comment))
            .setHintTextColor(R.color.hintTextColor2)
            .create(currentActivity)
            .show()
    }

    /**
     * Runs on the IO dispatcher and writes prefs only on success; a missing showRatingBox becomes
     * false.
     */
    private fun getRatingFunctions() {
        GlobalScope.launch(Dispatchers.IO){
            val response: Resource<BaseWrapper<SettingFunction>> = try {
                val wrapper = settingsRepository.getRatingFunctions()
                // "No Results" / "Not found" replies are treated as success
                if (wrapper.success != true &&
                    wrapper.message != "No Results" &&
                    wrapper.message != "Not found" &&
                    wrapper.message != "\u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f"
                ) {
                    Resource.Error(NetworkException.Business(wrapper.message, wrapper.code), wrapper)
                } else {
                    Resource.Success(wrapper)
                }
            } catch (e: Exception) {
                Resource.Error(getRequestException(e))
            }
            if (response.isSuccess()) {
                val wrapper: BaseWrapper<SettingFunction>? = response.element()
                val model = wrapper?.data
                prefs.setShowRatingDialog(model?.showRatingBox == true)
                points = model?.points.toString()
                prefs.ratingPoints = points
                // The names are stored as a JSON array; if functionNameList is null, Gson
                // serializes the null list as "null".
                prefs.setFunctionNamesList(Gson().toJson(model?.functionNameList?.map{it?.name}))
            }
        }
    }

    /**
     * The liveData block runs on IO once the result is observed and emits a single Resource.
     * rateValue and feedbackOptions default to "0" when the caller leaves them out.
     */
    fun rateApp(
        rateStatus: String,
        rateValue: String? = "0",
        feedbackOptions: String? = "0",
        feedback: String? = null
    ): LiveData<Resource<BaseWrapper<RateAppResult>>> = liveData(context = Dispatchers.IO) {
        val response: Resource<BaseWrapper<RateAppResult>> = try {
            val wrapper = settingsRepository.rateApp(
                rateStatus,
                rateValue,
                feedbackOptions,
                feedback
            )
            // "No Results" / "Not found" replies are treated as success
            if (wrapper.success != true &&
                wrapper.message != "No Results" &&
                wrapper.message != "Not found" &&
                wrapper.message != "\u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f"
            ) {
                Resource.Error(NetworkException.Business(wrapper.message, wrapper.code), wrapper)
            } else {
                Resource.Success(wrapper)
            }
        } catch (e: Exception) {
            Resource.Error(getRequestException(e))
        }
        if (response.isSuccess()) {
            // Starts a separate GlobalScope refresh of the rating settings and does not wait for
            // it, so the emit below can come before prefs are updated.
            getRatingFunctions()
        }
         emit(response)
    }

    /**
     * Waits CONGRATULATION_DELAY (1000 ms) and then sends a "show_congratulation" local broadcast
     * whose "message" extra holds the text.
     */
    private suspend fun showRateCongratulation(value: String) {
        delay(CONGRATULATION_DELAY)
        val intent = Intent()
        intent.action = "show_congratulation"
        intent.putExtra("message", value)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * optionNumber indexes the non-null stored options, so 1 sends the id of the second non-null
     * option, and null sends "0" for no option. The rate and the comment are sent as strings under
     * status "1".
     */
    override fun onPositiveButtonClicked(rate: Int,optionNumber: Int?,comment: String) {
        rateApp(
            rateStatus = POSITIVE_BUTTON,
            rateValue = rate.toString(),
            feedbackOptions = if (optionNumber == null) "0" else prefs.feedbackOptions?.filterNotNull()?.get(optionNumber)?.id,
            feedback = comment
        ).observe(currentActivity) { response ->
            when (response) {
                is Resource.Success -> {
                    val wrapper: BaseWrapper<RateAppResult>? = response.element()
                    // A missing message turns into the text "null" through toString.
                    successRatingMessage = wrapper?.data?.message.toString()
                    // Only ratings above THRESHOLD, 4 or 5, open the store page.
                    if (rate > THRESHOLD) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        currentActivity.startActivity(intent)
                    }
                    // The congratulation runs in its own coroutine, so the one-second delay does
                    // not hold up the observer; it is sent whether or not the store page opened.
                    CoroutineScope(Dispatchers.IO).launch {
                        showRateCongratulation(successRatingMessage)
                    }
                }
                is Resource.Error -> {
                    // The error toast uses the application context, so it does not depend on the
                    // observing activity.
                    showCenterToastyError(
                        this@MyApplication,
                        getString(R.string.error_upload_failed),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
    }


    /**
     * Sends status "0" with the default value and option; only a failure shows anything.
     */
    override fun onNegativeButtonClicked() {
        rateApp(
            rateStatus = NEGATIVE_BUTTON
        ).observe(currentActivity) { response ->
            if (response is Resource.Error) {
                showCenterToastyError(
                    this@MyApplication,
                    getString(R.string.error_upload_failed),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    /**
     * Sends status "2"; as with the negative button, a success is silent.
     */
    override fun onNeutralButtonClicked() {
        rateApp(
            rateStatus = NEUTRAL_BUTTON
        ).observe(currentActivity) { response ->
            if (response is Resource.Error) {
                showCenterToastyError(
                    this@MyApplication,
                    getString(R.string.error_upload_failed),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    /**
     * POSITIVE_BUTTON, NEGATIVE_BUTTON and NEUTRAL_BUTTON are the rateStatus codes sent to the
     * server. THRESHOLD serves both as the dialog's threshold and as the store gate, and
     * CONGRATULATION_DELAY is in milliseconds.
     */
    companion object {
        private const val FLURRY_KEY = "YOUR_FLURRY_API_KEY"
        private const val POSITIVE_BUTTON = "1"
        private const val NEGATIVE_BUTTON = "0"
        private const val NEUTRAL_BUTTON = "2"

        private const val DEFAULT_RATING = 0
        private const val THRESHOLD = 3
        private const val CONGRATULATION_DELAY = 1000L
    }
}
