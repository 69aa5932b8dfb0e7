/*
 * Holds one school decoded from JSON by a Moshi-generated adapter, along with its optional list of
 * role-grouped recipients and a selection flag from Selectable. It can also be sent between
 * Android components as a Parcel. writeToParcel and CREATOR.createFromParcel must use the same
 * field order: id, title, the nullable recipient list, then selected.
 */
package com.dratelin.data.models.mailbox

import android.os.Parcel
import android.os.Parcelable
import com.dratelin.data.models.selection.Selectable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class School(
    @Json(name = "school_id")
    override val id: String,
    @Json(name = "school_name")
    override val title: String? = "test",
    @Json(name = "school_users")
    val schoolUsers: List<RecipientByRole?>? = null,
    override var selected: Boolean = false
) : Selectable, Parcelable {

    companion object CREATOR : Parcelable.Creator<School> {
        override fun createFromParcel(parcel: Parcel): School {
            // The !! relies on id having been written non-null by writeToParcel, so a parcel from
            // any other source that has null here throws.
            val id = parcel.readString()!!
            val title = parcel.readString()
            // List layout: presence flag, size, then a presence flag before each element
            var schoolUsers: ArrayList<RecipientByRole?>? = null
            // A zero flag leaves schoolUsers null rather than empty. For example, the list [a,
            // null] is written as 1, 2, 1, a's fields, 0.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                schoolUsers = ArrayList(size)
                for (index in 0 until size) {
                    schoolUsers.add(
                        if (parcel.readInt() == 0) null else RecipientByRole.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            return School(
                id,
                title,
                schoolUsers,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<School?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * logo and icon only forward to Selectable's own getters.
     */
    override val logo: String?
        get() = super.logo
    override val icon: String?
        get() = super.icon

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        if (schoolUsers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(schoolUsers.size)
            for (role in schoolUsers) {
                if (role == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    role.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
