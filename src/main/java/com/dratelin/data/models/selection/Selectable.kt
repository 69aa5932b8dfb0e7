package com.dratelin.data.models.selection

import android.os.Parcelable

/**
 * An item the user can pick from a list.
 */
interface Selectable : Parcelable {
    val id: String?
    val title: String?
    var selected: Boolean

    val logo: String?
        get() = null

    val icon: String?
        get() = null
}
