package com.dratelin.data.models.crealityactivity

import com.squareup.moshi.Json

/**
 * An activity given to the student. A start action opens [source]; a submission or grade action
 * opens the activity's details page.
 */
data class StudentActivity(
    @Json(name = "activity_id") val activityId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "source") val source: String? = null,
    @Json(name = "is_start_action") val isStartAction: Boolean? = null,
    @Json(name = "is_submission_grade_action") val isSubmissionGradeAction: Boolean? = null
)
