/*
 * Builds a CoordinatesInfo from a driver location, a trip id and the stored user id. It serializes
 * that with the Moshi adapter and pushes the resulting JSON object through the coordinates socket.
 */
package com.dratelin.home.bussuper.service

import com.dratelin.data.models.bustracking.CoordinatesInfo
import com.dratelin.data.models.bustracking.LocationCoordinates
import com.dratelin.data.prefs.Prefs
import com.dratelin.data.socket.CoordinatesSocket
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject

class LocationServiceHandler(
    private val prefs: Prefs,
    private val coordinatesSocket: CoordinatesSocket,
    private val coordinatesAdapter: JsonAdapter<CoordinatesInfo>
) {
    /**
     * Send location to socket.
     * @param driverLocation driver location info.
     * @param tripId trip id.
     */
    internal fun sendLocation(driverLocation: LocationCoordinates, tripId: String?) {
        val coordinatesInfo = createCoordinates(driverLocation, tripId)
        // Round-trips through a JSON string because the socket takes an org.json JSONObject, not
        // the Moshi model.
        val location = JSONObject(coordinatesAdapter.toJson(coordinatesInfo))
        coordinatesSocket.sendLocation(location)
    }

    private fun createCoordinates(driverLocation: LocationCoordinates, tripId: String?): CoordinatesInfo {
        // toInt throws NumberFormatException for a non-numeric user id or trip id, while null
        // stays null. The trip id fills tenantId, and the corrected coordinates and userType are
        // fixed values here.
        return CoordinatesInfo(
            userId = prefs.userId?.toInt(),
            tenantId = tripId?.toInt(),
            latitude = "${driverLocation.latitude}",
            longitude = "${driverLocation.longitude}",
            correctLatitude = "0.0",
            correctLongitude = "0.0",
            userType = 2
        )
    }
}
