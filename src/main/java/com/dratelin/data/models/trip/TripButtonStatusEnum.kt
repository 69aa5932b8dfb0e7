package com.dratelin.data.models.trip

/**
 * The state of a trip's button: BACK_TO_TRIP once the trip has been started.
 */
enum class TripButtonStatusEnum {
    BACK_TO_TRIP
}
