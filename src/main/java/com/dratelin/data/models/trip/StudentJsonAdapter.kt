/*
 * Converts the JSON form of a student on a trip to and from the Student class with Moshi. Each
 * JSON key is matched by its position in the options table, read with one of the shared member
 * adapters, and recorded by clearing one bit of a 32-bit mask. After the object ends, the mask
 * picks either Student's plain constructor or the defaults constructor, which is found by
 * reflection and kept in constructorRef. Writing goes the other way and emits all 22 keys in a
 * fixed order.
 */
package com.dratelin.data.models.trip

import com.dratelin.data.moshi.trip.TripType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StudentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Student>() {

    /**
     * Each key's position here is its case number and mask bit in fromJson, so adding, removing or
     * reordering a key means renumbering those cases to match; "student_user_id" fills childId and
     * "enabled" fills enabledEdit.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("Student_full_name", "full_name", "trip_id",
                    "today_trip_id", "level_title", "section_title",
                    "bus_supervisor_full_name", "student_id", "student_stats",
                    "available_statuses", "last_student_status", "comment",
                    "created", "image_url", "id", "type", "enabled",
                    "status_id", "student_user_id", "ts_id", "trip_permission",
                    "school_name")

    /**
     * One String adapter serves all 17 string fields, so the name given here is just the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "studentFullName")

    private val nullableListOfStudentStatusAdapter: JsonAdapter<List<StudentStatus>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StudentStatus::class.java),
                    emptySet(), "availableStatuses")

    /**
     * Shared by type and tripPermission; it is the boxed Boolean, so a JSON null yields null
     * rather than an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "type")

    /**
     * Primitive boolean adapter for enabledEdit, the one field that cannot be null; a JSON null
     * there is rejected, either by this adapter or by the unexpectedNull check in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType ?: Boolean::class.java,
                    emptySet(), "enabledEdit")

    /**
     * Requested with the TripType annotation, so the Moshi instance resolves the adapter
     * registered for that annotation to read status_id.
     */
    private val nullableTripStudentStatusEnumAtTripTypeAdapter: JsonAdapter<TripStudentStatusEnum?> =
            moshi.adapter(TripStudentStatusEnum::class.java,
                    setOf(TripType()), "statusId")

    @Volatile
    private var constructorRef: Constructor<Student>? = null

    override fun toString(): String {
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Student").append(')')
        return sb.toString()
    }

    /**
     * Expects the reader at the start of a JSON object. Each local starts as null (enabledEdit as
     * false), and mask0 starts as -1 with every bit set; reading key i clears bit i. A duplicate
     * key overwrites the local, and a JSON null for a nullable key still counts as present, so it
     * passes null rather than the class default.
     */
    override fun fromJson(reader: JsonReader): Student {
        reader.beginObject()
        var studentFullName: String? = null
        var fullName: String? = null
        var tripId: String? = null
        var todayTripId: String? = null
        var levelTitle: String? = null
        var sectionTitle: String? = null
        var busSupervisorFullName: String? = null
        var studentId: String? = null
        var studentStats: String? = null
        var availableStatuses: List<StudentStatus>? = null
        var lastStudentStatus: String? = null
        var comment: String? = null
        var created: String? = null
        var imageUrl: String? = null
        var id: String? = null
        var type: Boolean? = null
        var enabledEdit: Boolean? = false
        var statusId: TripStudentStatusEnum? = null
        var childId: String? = null
        var tsId: String? = null
        var tripPermission: Boolean? = null
        var schoolName: String? = null
        // Example: a body with only "trip_id" and "enabled" clears bits 2 and 16, leaving
        // 0xfffefffb; that differs from 0xffc00000, so the defaults constructor supplies the other
        // 20 fields.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped, both name and value, without touching the
                    // mask.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    studentFullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    tripId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    todayTripId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    levelTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sectionTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    busSupervisorFullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    studentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    studentStats = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    availableStatuses = nullableListOfStudentStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    lastStudentStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    created = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    type = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // A null here fails with an error naming both the property and its JSON key,
                    // because enabledEdit is passed to Student as a non-null Boolean.
                    enabledEdit = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabledEdit", "enabled", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    statusId = nullableTripStudentStatusEnumAtTripTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    childId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    tsId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    tripPermission = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    schoolName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
            }
        }
        reader.endObject()
        // Every field was present: call the primary constructor; otherwise let the
        // defaults constructor fill in the fields whose bits are still set.
        if (mask0 == 0xffc00000.toInt()) {
            // Reached only when bits 0 to 21 are all cleared, which means case 16 ran; enabledEdit
            // is therefore non-null and the cast holds.
            return Student(studentFullName, fullName, tripId, todayTripId, levelTitle, sectionTitle,
                    busSupervisorFullName, studentId, studentStats, availableStatuses, lastStudentStatus,
                    comment, created, imageUrl, id, type, enabledEdit as Boolean, statusId, childId, tsId,
                    tripPermission, schoolName)
        } else {
            // The parameter types must follow Student's constructor order: the 22 field types,
            // with enabledEdit as primitive boolean and the other Booleans boxed, then the Int
            // mask and the marker type Kotlin adds for constructors with default arguments. If
            // they do not match, getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<Student> = constructorRef ?: Student::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType, TripStudentStatusEnum::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Each set bit in mask0 tells the constructor to use the declared default for that
            // position and ignore the passed value, so the placeholder false in enabledEdit does
            // not leak through; the trailing null fills the marker slot.
            return localConstructor.newInstance(studentFullName, fullName, tripId, todayTripId, levelTitle,
                    sectionTitle, busSupervisorFullName, studentId, studentStats, availableStatuses,
                    lastStudentStatus, comment, created, imageUrl, id, type, enabledEdit, statusId, childId,
                    tsId, tripPermission, schoolName, mask0, null)
        }
    }

    /**
     * Throws on a null Student instead of writing JSON null. Every key is named in a fixed order
     * even when its value is null, and the writer's serializeNulls setting decides whether nulls
     * reach the output. These names must stay in step with options so that a written object reads
     * back into the same fields.
     */
    override fun toJson(writer: JsonWriter, value_: Student?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Student_full_name")
        nullableStringAdapter.toJson(writer, value_.studentFullName)
        writer.name("full_name")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("trip_id")
        nullableStringAdapter.toJson(writer, value_.tripId)
        writer.name("today_trip_id")
        nullableStringAdapter.toJson(writer, value_.todayTripId)
        writer.name("level_title")
        nullableStringAdapter.toJson(writer, value_.levelTitle)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("bus_supervisor_full_name")
        nullableStringAdapter.toJson(writer, value_.busSupervisorFullName)
        writer.name("student_id")
        nullableStringAdapter.toJson(writer, value_.studentId)
        writer.name("student_stats")
        nullableStringAdapter.toJson(writer, value_.studentStats)
        writer.name("available_statuses")
        nullableListOfStudentStatusAdapter.toJson(writer, value_.availableStatuses)
        writer.name("last_student_status")
        nullableStringAdapter.toJson(writer, value_.lastStudentStatus)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("created")
        nullableStringAdapter.toJson(writer, value_.created)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableBooleanAdapter.toJson(writer, value_.type)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabledEdit)
        writer.name("status_id")
        nullableTripStudentStatusEnumAtTripTypeAdapter.toJson(writer, value_.statusId)
        writer.name("student_user_id")
        nullableStringAdapter.toJson(writer, value_.childId)
        writer.name("ts_id")
        nullableStringAdapter.toJson(writer, value_.tsId)
        writer.name("trip_permission")
        nullableBooleanAdapter.toJson(writer, value_.tripPermission)
        writer.name("school_name")
        nullableStringAdapter.toJson(writer, value_.schoolName)
        writer.endObject()
    }
}
