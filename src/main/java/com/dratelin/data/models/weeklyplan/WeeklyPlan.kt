package com.dratelin.data.models.weeklyplan

import com.dratelin.data.models.assignments.Assignment
import com.dratelin.data.models.digitallibrary.Attachment
import com.squareup.moshi.Json

/**
 * A week of the weekly plan, one entry a day.
 */
data class WeeklyPlanWrapper(
    @Json(name = "plans") val plans: List<WeeklyPlan>? = null
)

/**
 * A day of the week ([dayDate] in yyyy-MM-dd) with its preparations.
 */
data class WeeklyPlan(
    @Json(name = "day_date") val dayDate: String? = null,
    @Json(name = "preparations") val preparations: List<WeeklyPlanPreparationWrapper>? = null
)

/**
 * A lesson preparation with what goes with it.
 */
data class WeeklyPlanPreparationWrapper(
    @Json(name = "preparation") val preparation: WeeklyPlanPreparation? = null,
    @Json(name = "attachments") val attachments: List<Attachment>? = null,
    @Json(name = "timeslot") val timeslot: List<Timeslot>? = null,
    @Json(name = "exams") val exams: List<Assignment>? = null,
    @Json(name = "homework_assignments") val homeworkAssignments: List<Assignment>? = null,
    @Json(name = "sections") val sections: List<Section>? = null
)

data class WeeklyPlanPreparation(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null
)

data class Timeslot(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)

data class Section(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null
)
