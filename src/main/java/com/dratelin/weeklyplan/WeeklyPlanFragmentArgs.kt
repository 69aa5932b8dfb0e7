package com.dratelin.weeklyplan

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the weekly plan; without a course or co-teacher it shows the user's
 * whole plan, which is how the drawer opens it.
 */
data class WeeklyPlanFragmentArgs(
  val course: String? = null,
  val coTeacher: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WeeklyPlanFragmentArgs {
      bundle.classLoader = WeeklyPlanFragmentArgs::class.java.classLoader
      val __course : String? = if (bundle.containsKey("course")) bundle.getString("course") else null
      val __coTeacher : String? = if (bundle.containsKey("coTeacher")) bundle.getString("coTeacher") else null
      return WeeklyPlanFragmentArgs(__course, __coTeacher)
    }
  }
}
