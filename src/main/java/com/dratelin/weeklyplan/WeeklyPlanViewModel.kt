/*
 * Loads one week of a course plan from the repository and keeps its days in memory, serving them
 * by position to the screen, and can download the loaded range as a PDF. getWeekDays must run
 * first. Its load fills plans and monthDays together on the main thread, so index i means the same
 * day in both, and it sets the fromDate and toDate anchors that later NEXT and PREVIOUS loads
 * send. The getPreparation methods return nothing; they store one preparation's lists in the
 * public fields for the caller to read afterwards.
 */
package com.dratelin.weeklyplan

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.liveData
import com.dratelin.core.BaseViewModel
import com.dratelin.data.add
import com.dratelin.data.toDate
import com.dratelin.data.toString
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.assignments.Assignment
import com.dratelin.data.models.digitallibrary.Attachment
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.models.weeklyplan.Section
import com.dratelin.data.models.weeklyplan.Timeslot
import com.dratelin.data.models.weeklyplan.WeeklyPlan
import com.dratelin.data.models.weeklyplan.WeeklyPlanPreparation
import com.dratelin.data.models.weeklyplan.WeeklyPlanPreparationWrapper
import com.dratelin.data.models.weeklyplan.WeeklyPlanWrapper
import com.dratelin.data.network.errorhandling.NetworkException
import com.dratelin.data.network.errorhandling.Resource
import com.dratelin.data.network.errorhandling.getRequestException
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.repositories.weeklyplan.WeeklyPlanRepository
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @param prefs The application's preferences.
 */
class WeeklyPlanViewModel(
    private val weeklyPlanRepository: WeeklyPlanRepository,
    private val context: Context,
    private val prefs: Prefs,
    private val args: WeeklyPlanFragmentArgs
) : BaseViewModel() {

    /**
     * Days of the loaded week in order. Each load replaces this list, and it becomes null when the
     * response carries no plans, in which case getWeekDaysCount reads 0.
     */
    private var plans: MutableList<WeeklyPlan>? = mutableListOf()
    /**
     * Sent as fromDate on a Week.NEXT load; stays null until a load returns at least one day.
     */
    private var fromDate: String? = null
    /**
     * Sent as toDate on a Week.PREVIOUS load; set together with fromDate.
     */
    private var toDate: String? = null
    /**
     * One "dd/MM" label per entry of plans, at the same index.
     */
    private var monthDays: MutableList<String> = mutableListOf()
    /**
     * This field and the four after it are filled by the matching getPreparation call and hold the
     * lists of the last preparation asked for.
     */
    var assignments: List<Assignment>? = null
    var exams: List<Assignment>? = null
    var attachments: List<Attachment>? = null
    var timeslots: List<Timeslot>? = null
    var sections: List<Section>? = null
    /**
     * Week kind used by a getWeekDays call without an argument, so the first call must pass one or
     * the currentWeek!! read fails with a null-pointer exception.
     */
    var currentWeek: Week? = null

    private companion object {
        /**
         * Day offsets added to the first loaded day to get the next and previous paging anchors.
         */
        const val NEXT_WEEK = 7
        const val PREVIOUS_WEEK = -7
        /**
         * Format of dayDate strings, also used for the start and end values in the PDF URL.
         */
        const val DATE_FORMAT = "yyyy-MM-dd"
        const val MONTH_DAY = "dd/MM"
    }

    /**
     * Used to get weekly plan.
     *
     * @param week Determine the currentWeek that will be loaded.
     */
    fun getWeekDays(week: Week? = null) = liveData(context = Dispatchers.IO) {
        if (week != null) currentWeek = week

        emit(Resource.Loading(true))

        val selectedWeek = week ?: currentWeek!!

        val resource = try {
            // FIRST sends neither date and leaves the choice of week to the repository.
            @Suppress("RemoveWhenByEnumEntry")
            val result = when (selectedWeek) {
                Week.FIRST -> weeklyPlanRepository.getUserWeeklyPlan(
                    courseId = args.course,
                    studentId = args.coTeacher
                )
                Week.NEXT -> weeklyPlanRepository.getUserWeeklyPlan(
                    courseId = args.course,
                    studentId = args.coTeacher,
                    fromDate = fromDate
                )
                Week.PREVIOUS -> weeklyPlanRepository.getUserWeeklyPlan(
                    courseId = args.course,
                    studentId = args.coTeacher,
                    toDate = toDate
                )
            }

            // An empty week is reported as a message, not as a failure
            if (result.success == true || "No Results" == result.message || "Not found" == result.message || "غير موجود" == result.message) {
                Resource.Success(result)
            } else {
                // Any other unsuccessful response becomes a Business error that still carries the
                // response with its message and code.
                val exception = NetworkException.Business(result.message, result.code)
                Resource.Error<BaseWrapper<WeeklyPlanWrapper>>(exception, result)
            }
        } catch (exception: Exception) {
            // Thrown failures, such as network errors, are mapped by getRequestException and carry
            // no response.
            Resource.Error<BaseWrapper<WeeklyPlanWrapper>>(exception.getRequestException())
        }

        // The lists change on the main thread, where the screen reads them.
        withContext(Dispatchers.Main) {
            // The list is replaced rather than refilled, so a resource without plans leaves plans
            // null.
            plans?.clear()
            plans = resource.element()?.data?.plans?.toMutableList()
            monthDays.clear()
            // Rebuilt only after plans is replaced, so the labels match the new days.
            setMonthDays()
            // Both paging dates hang off the first day of this load. A week starting on day D
            // gives fromDate D+7 and toDate D−7; a week without days gives neither.
            fromDate = plans?.firstOrNull()?.dayDate.add(Calendar.DATE, NEXT_WEEK)
            toDate = plans?.firstOrNull()?.dayDate.add(Calendar.DATE, PREVIOUS_WEEK)
            // Emitted only after the lists and anchors are updated, so observers read the new
            // state.
            emit(resource)
        }
        emit(Resource.Loading(false))
    }

    /**
     * Adds one entry per day, even when dayDate is null, which keeps monthDays the same length as
     * plans.
     */
    private fun setMonthDays() {
        plans?.forEach {
            monthDays.add(it.dayDate?.toDate(DATE_FORMAT).toString(MONTH_DAY))
        }
    }

    fun getWeekDaysCount(): Int {
        return plans?.size ?: 0
    }

    /**
     * position must lie in 0 until getWeekDaysCount(), or get throws an index error.
     */
    fun getWeekDay(position: Int): WeeklyPlan? {
        return plans?.get(position)
    }

    fun getMonthDay(position: Int): String {
        return monthDays[position]
    }

    fun getWeekDayPreparationCount(position: Int): Int {
        return plans?.get(position)?.preparations?.size ?: 0
    }

    /**
     * dayPosition selects the day and position selects the preparation within that day; both must
     * be in range.
     */
    fun getWeekDayPreparation(dayPosition: Int, position: Int): WeeklyPlanPreparation? {
        return plans?.get(dayPosition)?.preparations?.get(position)?.preparation
    }

    fun getWeekDayPreparationWrapper(dayPosition: Int, position: Int): WeeklyPlanPreparationWrapper? {
        return plans?.get(dayPosition)?.preparations?.get(position)
    }

    /**
     * Stores the preparation's attachments in the attachments field instead of returning them.
     */
    fun getPreparationAttachments(dayPosition: Int, position: Int) {
        attachments = plans?.get(dayPosition)?.preparations?.get(position)?.attachments
    }

    fun getPreparationTimeslots(dayPosition: Int, position: Int) {
        timeslots = plans?.get(dayPosition)?.preparations?.get(position)?.timeslot
    }

    fun getPreparationExams(dayPosition: Int, position: Int) {
        exams = plans?.get(dayPosition)?.preparations?.get(position)?.exams
    }

    fun getPreparationAssignments(dayPosition: Int, position: Int) {
        assignments = plans?.get(dayPosition)?.preparations?.get(position)?.homeworkAssignments
    }

    fun getPreparationSections(dayPosition: Int, position: Int) {
        sections = plans?.get(dayPosition)?.preparations?.get(position)?.sections
    }

    fun getSettings(): Prefs {
        return prefs
    }

    enum class Week { FIRST, NEXT, PREVIOUS }

    /**
     * Needs at least one loaded day, because first() and last() throw on an empty list.
     */
    fun downloadWeeklyPDF() {
        val fDate = plans?.first()?.dayDate?.toDate(DATE_FORMAT)
        val tDate = plans?.last()?.dayDate?.toDate(DATE_FORMAT)
        val formattedFDate = fDate?.toString(DATE_FORMAT)
        val formattedTDate = tDate?.toString(DATE_FORMAT)

        // Guardians get a URL with a fourth placeholder for the child id; other roles use the
        // three-placeholder URL. In both, the path segment fills the first %s.
        val pdfUrl: Uri? = if (getSettings().getUserRole() == UserRole.GUARDIAN) {
            val downloadUrl = String.format(
                Locale.ENGLISH, getDownloadPdfUrl(), "courses/get_weekly_plan_as_PDF",
                formattedFDate,
                formattedTDate,
                getSettings().getChildId()
            )
            Uri.parse(downloadUrl)
        } else {
            val downloadUrl = String.format(
                Locale.ENGLISH, getDownloadPdfUrlStd(), "courses/get_weekly_plan_as_PDF",
                formattedFDate,
                formattedTDate
            )
            Uri.parse(downloadUrl)
        }


        val request = DownloadManager.Request(pdfUrl)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file name joins both dates, so a week from D1 to D5 saves as D1-D5.pdf in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$formattedFDate-$formattedTDate.pdf")
        // The server receives the stored authentication token as a request header.
        request.addRequestHeader("Authtoken", getSettings().getAuthenticationToken())
        // If the download service is unavailable, nothing is enqueued.
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        dm?.enqueue(request)
    }

    private fun getDownloadPdfUrl() = "https://api.lms.example/v2/%s?start=%s&end=%s&student_user_id=%s"

    private fun getDownloadPdfUrlStd() = "https://api.lms.example/v2/%s?start=%s&end=%s"

}
