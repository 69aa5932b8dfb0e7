package com.dratelin.data.models.bustracking

/**
 * A position of a trip's bus as the location socket carries it; [tenantId] is the trip.
 */
data class CoordinatesInfo(
    val userId: Int? = null,
    val tenantId: Int? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val correctLatitude: String? = null,
    val correctLongitude: String? = null,
    val userType: Int? = null
)
