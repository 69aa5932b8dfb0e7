package com.dratelin.data.models.bustracking

/**
 * A position of the device.
 */
data class LocationCoordinates(
    val latitude: Double,
    val longitude: Double
)
