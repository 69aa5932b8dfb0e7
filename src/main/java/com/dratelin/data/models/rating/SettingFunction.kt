package com.dratelin.data.models.rating

import com.squareup.moshi.Json

/**
 * The app rating settings: whether to ask for a rating, the points a rating earns, the functions
 * it applies to and the feedback options the rating dialog offers.
 */
data class SettingFunction(
    @Json(name = "show_rating_box") val showRatingBox: Boolean? = null,
    @Json(name = "points") val points: String? = null,
    @Json(name = "function_name_list") val functionNameList: List<FunctionName?>? = null,
    @Json(name = "feedback_options") val feedbackOptions: List<FeedbackOption>? = null
)

data class FunctionName(
    @Json(name = "name") val name: String? = null
)
