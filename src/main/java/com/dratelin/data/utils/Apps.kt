package com.dratelin.data.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app with [packageName], or its store page when it is not installed.
 */
fun Context.openApp(packageName: String) {
    startActivity(
        packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
    )
}
