/*
 * A student entry usable as a Filterable: the JSON name fills title and student_id fills filterId.
 * selected is transient, so Moshi skips it and it stays false unless set.
 */
package com.dratelin.data.models.bustracking.studenttrips

import com.dratelin.data.models.filter.Filterable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Student constructor(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") override val title: String? = null,
    @Json(name = "profile_picture") val profilePicture: String? = null,
    @Json(name = "student_id") override val filterId: String? = null,
    @Transient override var selected: Boolean = false
) : Filterable
