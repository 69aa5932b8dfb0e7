/*
 * Converts the sheet's optional attachments array between a typed value and either a Bundle or a
 * SavedStateHandle. Writing stores the array under "attachments". Reading gives null when the key
 * is absent or the stored value is null, and otherwise casts each element back to Attachment.
 */
package com.dratelin.weeklyplan.attachmentsbottomsheet

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dratelin.data.models.digitallibrary.Attachment

data class AttachmentsBottomSheetFragmentArgs(
  val attachments: Array<Attachment>? = null
) : NavArgs {
  @Suppress("UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("attachments", this.attachments as Array<out Parcelable>?)
    return result
  }

  @Suppress("UNCHECKED_CAST")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("attachments", this.attachments)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AttachmentsBottomSheetFragmentArgs {
      // Setting the class loader lets the bundle unparcel Attachment objects defined outside the
      // framework.
      bundle.classLoader = AttachmentsBottomSheetFragmentArgs::class.java.classLoader
      val __attachments : Array<Attachment>?
      if (bundle.containsKey("attachments")) {
        val _tmp = bundle.getParcelableArray("attachments")
        if (_tmp != null) {
          // Each element is cast one by one because the bundle returns Array<Parcelable>; an
          // element that is not an Attachment throws ClassCastException.
          __attachments = Array<Attachment>(_tmp.size) { _tmp[it] as Attachment }
        } else {
          __attachments = null
        }
      } else {
        __attachments = null
      }
      return AttachmentsBottomSheetFragmentArgs(__attachments)
    }


    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AttachmentsBottomSheetFragmentArgs {
      val __attachments : Array<Attachment>?
      if (savedStateHandle.contains("attachments")) {
        // Same conversion as fromBundle, applied to the value that toSavedStateHandle stores.
        val _tmp = savedStateHandle.get<Array<Parcelable>?>("attachments")
        if (_tmp != null) {
          __attachments = Array<Attachment>(_tmp.size) { _tmp[it] as Attachment }
        } else {
          __attachments = null
        }
      } else {
        __attachments = null
      }
      return AttachmentsBottomSheetFragmentArgs(__attachments)
    }

  }
}
