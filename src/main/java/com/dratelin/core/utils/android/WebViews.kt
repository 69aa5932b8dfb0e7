package com.dratelin.core.utils.android

import android.content.Context

/**
 * Opens [url] in the app's web view, under [tittle].
 */
fun openWebView(url: String, context: Context, tittle: String) = url.openWebView(context, tittle)
