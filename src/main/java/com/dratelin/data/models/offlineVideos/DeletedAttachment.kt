package com.dratelin.data.models.offlineVideos

import com.squareup.moshi.Json

/**
 * An attachment deleted on the backend, whose offline video must go too.
 */
data class DeletedAttachment(
    @Json(name = "id") val id: String? = null
)
