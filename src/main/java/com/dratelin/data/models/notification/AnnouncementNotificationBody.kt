package com.dratelin.data.models.notification

import com.google.gson.annotations.SerializedName

/**
 * The body of an announcement notification; an announcement with a [url] opens it in the web view.
 */
data class AnnouncementNotificationBody(
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("target_app") val targetApp: String? = null
)
