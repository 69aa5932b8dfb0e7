/*
 * Checks the data models against the Moshi instance that the network module provides. Each sample
 * JSON is parsed, written to a Parcel and read back, and both objects are serialised to JSON again
 * and compared. The other tests pin the generated adapters and their null rules, the mapping of
 * status ids to the enum, trip time formatting and the status colours. Several samples nest the
 * same status, student and trip strings, so a change to one shape affects more than one entry of
 * the map.
 */
package com.dratelin.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.dratelin.data.models.authentication.settings.SocialLoginRestrictionSettings
import com.dratelin.data.models.bustracking.studenttrips.TripDetails as StudentTripDetails
import com.dratelin.data.models.mailbox.School
import com.dratelin.data.models.mailbox.StudentGroup as MailboxStudentGroup
import com.dratelin.data.models.trip.Student
import com.dratelin.data.models.trip.StudentStatus
import com.dratelin.data.models.trip.StudentTripsResponse
import com.dratelin.data.models.trip.TripLog
import com.dratelin.data.models.trip.TripStudentStatusEnum
import com.dratelin.data.models.vcr.Lecture
import com.dratelin.data.models.vcr.StudentGroup
import com.dratelin.di.NetworkModule
import com.squareup.moshi.JsonDataException
import java.lang.reflect.Type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data models through the app's Moshi, and their Parcelable forms. */
@RunWith(RobolectricTestRunner::class)
class JsonModelsTest {

    /**
     * The app's own provider is used so the adapters and factories match those that the network
     * code registers.
     */
    private val moshi = NetworkModule().provideMoshi()

    private val status = """{"created":"2024-03-10 06:40:00","student_status":"On board","status_id":"1","status":"On board"}"""
    /**
     * Here status_id is a number while the nested status gives it as a string; the later
     * assertions show that both forms map to enum values.
     */
    private val student = """{"Student_full_name":"Sara Khalid","trip_id":"21","today_trip_id":"12","level_title":"7",
        "section_title":"A","student_id":"3","available_statuses":[$status],"image_url":"u","type":true,"enabled":true,
        "status_id":4,"student_user_id":"3","trip_permission":true,"school_name":"Model School"}"""
    private val trip = """{"id":"21","today_trip_id":"12","type":true,"trip_type":false,
        "trip_details":{"title":"Morning","starting_time":"06:30:00","ending_time":"07:30:00"}}"""
    /**
     * Each key is the class that its JSON must parse into; every class in the map must also be
     * Parcelable, since the loop casts to it.
     */
    private val samples = mapOf(
        Student::class.java to student,
        StudentStatus::class.java to status,
        StudentTripsResponse::class.java to """{"trip_list":[$trip]}""",
        TripLog::class.java to """{"date":"2024-03-10","start_trip":"2024-03-10 06:30:00","end_trip":"2024-03-10 07:30:00",
            "trip_id":"21","TodayTrips":{"date":"2024-03-10","trip":$trip},"TodayTripsLog":{"student":$student,"statuses":[$status]}}""",
        StudentTripDetails::class.java to """{"title":"Morning","starting_time":"06:30:00","ending_time":"07:30:00"}""",
        Lecture::class.java to """{"id":"5","title":"Algebra","timslote":{"id":"1","title":"08:00"},"preparation":{"id":"2","name":"Ch. 1"}}""",
        StudentGroup::class.java to """{"id":"91","title":"Group A"}""",
        School::class.java to """{"school_id":"1","school_name":"Model","school_users":[{"id":"2","name":"Omar","school_id":"1"},null]}""",
        MailboxStudentGroup::class.java to """{"id":"91","title":"Group A"}"""
    )

    @Test
    fun modelsParseAndSurviveAParcel() {
        for ((type, json) in samples) {
            // A raw Type and an Any adapter let one loop serve every class; fromJson returns the
            // concrete model, which is then cast to Parcelable.
            val adapter = moshi.adapter<Any>(type as Type)
            val model = adapter.fromJson(json) as Parcelable
            val parcel = Parcel.obtain()
            parcel.writeParcelable(model, 0)
            // Rewinding is required: without it the read would start after the written data and
            // find nothing.
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            val copy = parcel.readParcelable<Parcelable>(type.classLoader)
            parcel.recycle()
            // The two objects are compared through their JSON form, so the check does not depend
            // on equals; the class name is the message, to say which sample failed.
            assertEquals(type.simpleName, adapter.toJson(model), adapter.toJson(copy))
        }
        val parsed = moshi.adapter(Student::class.java).fromJson(student)!!
        assertEquals(TripStudentStatusEnum.ABSENT, parsed.statusId)
        assertEquals(TripStudentStatusEnum.ON_BOARD, parsed.availableStatuses!![0].statusId)
        assertEquals("Algebra", moshi.adapter(Lecture::class.java).fromJson(samples.getValue(Lecture::class.java))!!.title)
    }

    @Test
    fun checkedInAdaptersAreUsedWithTheirNullRules() {
        // Moshi finds each checked-in adapter by name and wraps it null-safe.
        for (type in listOf(Student::class.java, StudentStatus::class.java, SocialLoginRestrictionSettings::class.java)) {
            // The string is what a Moshi codegen adapter wrapped by nullSafe prints, so a
            // reflection or hand-written adapter would fail this check.
            assertEquals("GeneratedJsonAdapter(${type.simpleName}).nullSafe()", moshi.adapter(type).toString())
        }
        val settings = moshi.adapter(SocialLoginRestrictionSettings::class.java)
        // Absent fields take their defaults; an explicit null stays null.
        assertEquals(SocialLoginRestrictionSettings(hideSuccessPartner = true), settings.fromJson("""{"hide_success_partner":true}"""))
        assertNull(settings.fromJson("""{"hide_program_academy":null}""")!!.hideProgramAcademy)
        // "enabled" may be absent (it defaults) but not null.
        assertEquals(false, moshi.adapter(Student::class.java).fromJson("{}")!!.enabledEdit)
        // A null for the non-nullable enabled field has to throw a JsonDataException instead of
        // falling back to the default.
        assertFails { moshi.adapter(Student::class.java).fromJson("""{"enabled":null}""") }
        // A required field missing fails.
        assertFails { moshi.adapter(School::class.java).fromJson("""{"school_name":"Model"}""") }
    }

    @Test
    fun noonTripTimesArePmAndAStatusWithoutIdHasNoBackgroundOrColour() {
        val details = moshi.adapter(StudentTripDetails::class.java).fromJson("""{"starting_time":"12:30:00","ending_time":"14:15:00"}""")!!
        // Noon stays 12:30 PM while 14:15 becomes 02:15 PM, joined with a hyphen and no spaces.
        assertEquals("12:30 PM-02:15 PM", details.getTime())
        val context = ApplicationProvider.getApplicationContext<Context>()
        val status = moshi.adapter(StudentStatus::class.java).fromJson("""{"status":"On board"}""")!!
        // Without a status id the status has no background drawable and its colour is 0.
        assertNull(status.getStatusBackground(context))
        assertEquals(0, status.getStatusColor(context))
    }

    private fun assertFails(block: () -> Unit) {
        // runCatching catches any throwable, so the type check rejects both a different exception
        // and no exception, where failed is null.
        val failed = runCatching(block).exceptionOrNull()
        assertTrue("expected a JsonDataException, got $failed", failed is JsonDataException)
    }
}
