package com.dratelin.data.models.parent

import com.squareup.moshi.Json

/**
 * A guardian's child.
 */
data class ParentChild(
    @Json(name = "id") val id: String? = null,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "school_name") val schoolName: String? = null
)
