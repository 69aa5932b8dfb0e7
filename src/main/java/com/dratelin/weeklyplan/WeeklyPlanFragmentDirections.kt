/*
 * Builds the navigation action from the weekly plan to an attachment's details: the private data
 * class carries the action id and packs the three arguments into a Bundle under their names.
 */
package com.dratelin.weeklyplan

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dratelin.data.models.BackgroundColor

/**
 * Private constructor: callers go through the companion factory.
 */
class WeeklyPlanFragmentDirections private constructor() {
  private data class ActionNavigationFragmentMainActivityAttachmentDetails(
    val attachmentId: String,
    val attachmentTitle: String?,
    val backgroundColor: BackgroundColor
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_fragment_main_activity_attachment_details

    /**
     * The keys must match the names the destination reads. A null title is stored as null, and the
     * colour goes in as Serializable.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("attachmentId", this.attachmentId)
      result.putString("attachmentTitle", this.attachmentTitle)
      result.putSerializable("backgroundColor", this.backgroundColor)
      return result
    }
  }

  companion object {
    /**
     * Returned as NavDirections, so callers only see the action id and the arguments.
     */
    fun actionNavigationFragmentMainActivityAttachmentDetails(
      attachmentId: String,
      attachmentTitle: String?,
      backgroundColor: BackgroundColor
    ): NavDirections = ActionNavigationFragmentMainActivityAttachmentDetails(attachmentId,
        attachmentTitle, backgroundColor)
  }
}
