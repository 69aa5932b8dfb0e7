package com.dratelin.data.utils

import android.content.Context

/**
 * The id of the navigation graph with this name, 0 when there is none. Graphs are compiled as xml
 * resources.
 */
fun String.toNavigationResource(context: Context): Int =
    context.resources.getIdentifier(this, "xml", context.packageName)
