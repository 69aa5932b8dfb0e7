package com.dratelin.data.moshi.trip

import com.dratelin.data.models.trip.TripStudentStatusEnum
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson

/**
 * Marks a [TripStudentStatusEnum] that the JSON holds as its status id.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class TripType

/**
 * Reads and writes a [TripType] status by its id; an unknown id reads as null.
 */
object TripTypeAdapter {

    @FromJson
    @TripType
    fun fromJson(id: String): TripStudentStatusEnum? {
        return TripStudentStatusEnum.values().firstOrNull { it.id.toString() == id }
    }

    @ToJson
    fun toJson(@TripType status: TripStudentStatusEnum): String {
        return status.id.toString()
    }
}
