/*
 * Carries a Trip as a Parcelable under the key "trip". toBundle writes it and fromBundle reads it
 * back; a missing key gives a null trip.
 */
package com.dratelin.bustracking.teacherbussupervisor.tripattendance

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dratelin.data.models.trip.Trip

/**
 * Navigation arguments of the take attendance screen: the [trip] under the key "trip".
 */
data class StudentTakeAttendanceFragmentArgs(
  val trip: Trip? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelable("trip", this.trip)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StudentTakeAttendanceFragmentArgs {
      // Set before reading, so the Trip parcel can be rebuilt.
      bundle.classLoader = StudentTakeAttendanceFragmentArgs::class.java.classLoader
      return StudentTakeAttendanceFragmentArgs(bundle.getParcelable("trip"))
    }
  }
}
