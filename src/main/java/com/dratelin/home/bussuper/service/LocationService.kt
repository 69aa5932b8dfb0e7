/*
 * Runs as a foreground service that listens to GPS positions and hands each one, with the current
 * trip id, to LocationServiceHandler. onCreate sets up the notification and the listener, and
 * onStartCommand records the trip id. onDestroy stops the updates and disconnects
 * CoordinatesSocket.
 */
package com.dratelin.home.bussuper.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.dratelin.data.models.bustracking.LocationCoordinates
import com.dratelin.data.socket.CoordinatesSocket
import com.dratelin.home.R
import dagger.android.DaggerService
import javax.inject.Inject

/**
 * A foreground service that sends the device's positions for the trip of the "TripId" extra
 * while it runs.
 */
class LocationService : DaggerService(), LocationListener {

    @Inject
    lateinit var locationServiceHandler: LocationServiceHandler

    @Inject
    lateinit var coordinatesSocket: CoordinatesSocket

    private var tripId: String? = null

    /**
     * The location permission must be granted before the service starts, since
     * requestLocationUpdates throws SecurityException without it.
     */
    override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. Earlier versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.title_location_service_notification), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // startForeground runs in onCreate, before any command arrives. NOTIFICATION_ID must stay
        // non-zero, since zero is rejected.
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_info)
                .setContentTitle(getString(R.string.title_location_service_notification))
                .setOngoing(true)
                .build()
        )
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A command without the extra keeps the previous tripId. START_REDELIVER_INTENT makes the
        // system restart a killed service with its last intent, so the trip id comes back.
        intent?.getStringExtra("TripId")?.let { tripId = it }
        return START_REDELIVER_INTENT
    }

    override fun onLocationChanged(location: Location) {
        try {
            // Until the first command sets it, tripId is null and is passed on as null.
            locationServiceHandler.sendLocation(LocationCoordinates(location.latitude, location.longitude), tripId)
        } catch (exception: NumberFormatException) {
            // A user or trip id that is not a number has no place on the socket: nothing is sent.
        }
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        coordinatesSocket.disconnect()
        super.onDestroy()
    }

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        const val CHANNEL_ID = "location"
        const val NOTIFICATION_ID = 1
        const val MIN_TIME_MS = 5000L
        const val MIN_DISTANCE_M = 10f
    }
}
