package com.dratelin.data.models.rating

/**
 * A reason the user can pick in the rating dialog.
 */
data class FeedbackOption(
    val id: String? = null,
    val title: String? = null
)
