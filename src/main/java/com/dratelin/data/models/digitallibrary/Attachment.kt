package com.dratelin.data.models.digitallibrary

import android.os.Parcelable
import com.dratelin.data.models.BackgroundColor
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A file or link attached to a lesson, shown on its [backgroundColor].
 */
@Parcelize
data class Attachment(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "content_type") val contentType: AttachmentTypes? = null,
    @Json(name = "background_color") val backgroundColor: BackgroundColor? = null
) : Parcelable
