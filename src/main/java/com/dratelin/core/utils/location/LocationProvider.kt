package com.dratelin.core.utils.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

/**
 * Asks for the device's location for a screen.
 */
object LocationProvider {

    private const val PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

    private var settingsOpened = false

    /**
     * With the permission and the location on, [onSuccess]; with the permission but the location
     * off, [permissionGranted]. Without it the user is asked: a refusal gives [onFailure], and a
     * permanent refusal opens the app's settings once, [permissionIntent] telling the screen to
     * check again on return.
     */
    fun checkLocationPermissions(
        fragment: Fragment,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
        permissionIntent: () -> Unit,
        permissionGranted: () -> Unit
    ) {
        val context = fragment.requireContext()
        val granted = {
            settingsOpened = false
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (LocationManagerCompat.isLocationEnabled(locationManager)) onSuccess() else permissionGranted()
        }
        if (ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            granted()
            return
        }
        val request = PermissionRequestFragment()
        request.onResult = { isGranted ->
            if (isGranted) {
                granted()
            } else if (settingsOpened || fragment.shouldShowRequestPermissionRationale(PERMISSION)) {
                settingsOpened = false
                onFailure()
            } else {
                settingsOpened = true
                fragment.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
                permissionIntent()
            }
        }
        fragment.childFragmentManager.beginTransaction().add(request, null).commit()
    }

    /**
     * Asks for the location permission as soon as it is added, then removes itself.
     */
    class PermissionRequestFragment : Fragment() {

        var onResult: ((Boolean) -> Unit)? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            parentFragmentManager.beginTransaction().remove(this).commit()
            onResult?.invoke(isGranted)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) launcher.launch(PERMISSION)
        }
    }
}
