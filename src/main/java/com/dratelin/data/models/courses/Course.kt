package com.dratelin.data.models.courses

import com.squareup.moshi.Json

/**
 * A course the user takes; activities and plans can be filtered by it.
 */
data class Course(
    @Json(name = "course_id") val courseId: String? = null,
    @Json(name = "title") val title: String? = null
)
