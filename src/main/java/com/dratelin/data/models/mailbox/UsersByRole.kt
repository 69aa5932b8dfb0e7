package com.dratelin.data.models.mailbox

import com.squareup.moshi.Json

/**
 * The users of the asked role grouped by school; [studentsRequired] is "1" when students must be
 * picked too.
 */
data class UsersByRole(
    @Json(name = "schools") val schools: List<School>? = null,
    @Json(name = "students_required") val studentsRequired: String? = null
)
