/*
 * Converts StudentStatus to and from JSON with Moshi, in the same shape as the Student adapter.
 * Keys are matched by their position in options, each read clears one bit of mask0, and the final
 * mask chooses either the plain constructor or the cached defaults constructor. toJson writes the
 * four keys in a fixed order.
 */
package com.dratelin.data.models.trip

import com.dratelin.data.moshi.trip.TripType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StudentStatusJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StudentStatus>() {

    /**
     * Positions 0 to 3 are the case numbers and mask bits in fromJson and must stay in this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("created", "student_status", "status_id",
                    "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "created")

    /**
     * Reads status_id through the adapter the Moshi instance holds for the TripType annotation,
     * the same request the Student adapter makes.
     */
    private val nullableTripStudentStatusEnumAtTripTypeAdapter:
            JsonAdapter<TripStudentStatusEnum?> =
            moshi.adapter(TripStudentStatusEnum::class.java,
                    setOf(TripType()), "statusId")

    @Volatile
    private var constructorRef: Constructor<StudentStatus>? = null

    override fun toString(): String {
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("StudentStatus").append(')')
        return sb.toString()
    }

    /**
     * Example: a body holding only "status_id" clears bit 2 and leaves 0xfffffffb. That is not
     * 0xfffffff0 (bits 0 to 3 all cleared), so the reflective constructor fills created,
     * studentStatus and status with their defaults.
     */
    override fun fromJson(reader: JsonReader): StudentStatus {
        reader.beginObject()
        var created: String? = null
        var studentStatus: String? = null
        var statusId: TripStudentStatusEnum? = null
        var status: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped without changing the mask.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    created = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    studentStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    statusId = nullableTripStudentStatusEnumAtTripTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Every field was present: call the primary constructor; otherwise let the
        // defaults constructor fill in the fields whose bits are still set.
        if (mask0 == 0xfffffff0.toInt()) {
            return StudentStatus(created, studentStatus, statusId, status)
        } else {
            // Looked up once and cached in the volatile constructorRef; its parameters are the
            // four field types, then the Int mask and Kotlin's default-arguments marker.
            val localConstructor: Constructor<StudentStatus> = constructorRef ?: StudentStatus::class.java.getDeclaredConstructor(String::class.java, String::class.java, TripStudentStatusEnum::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructor.newInstance(created, studentStatus, statusId, status, mask0, null)
        }
    }

    /**
     * Throws on a null value; wrap the adapter with nullSafe() to allow one. Null fields are
     * passed to the writer, whose serializeNulls setting decides whether they are emitted.
     */
    override fun toJson(writer: JsonWriter, value_: StudentStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created")
        nullableStringAdapter.toJson(writer, value_.created)
        writer.name("student_status")
        nullableStringAdapter.toJson(writer, value_.studentStatus)
        writer.name("status_id")
        nullableTripStudentStatusEnumAtTripTypeAdapter.toJson(writer, value_.statusId)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
