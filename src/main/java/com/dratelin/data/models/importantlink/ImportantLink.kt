package com.dratelin.data.models.importantlink

import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A link the school publishes for its users; [domain] is its address.
 */
@Parcelize
data class ImportantLink(
    @Json(name = "id") override val id: String? = null,
    @Json(name = "title") override val title: String? = null,
    @Json(name = "domain") val domain: String? = null,
    @Transient override var selected: Boolean = false
) : Selectable
