package com.dratelin.data.models.filter

import android.os.Parcelable

/**
 * An item that a list can be filtered by.
 */
interface Filterable : Parcelable {
    val title: String?
    val filterId: String?
    var selected: Boolean
}
