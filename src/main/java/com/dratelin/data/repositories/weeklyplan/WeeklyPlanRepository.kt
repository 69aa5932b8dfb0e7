package com.dratelin.data.repositories.weeklyplan

import com.dratelin.data.daos.weeklyplan.RemoteWeeklyPlanDao
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.digitallibrary.Attachment
import com.dratelin.data.models.user.UserRole
import com.dratelin.data.models.weeklyplan.WeeklyPlanWrapper
import com.dratelin.data.prefs.Prefs

/**
 * Weekly plans and their attachments, from the backend.
 */
class WeeklyPlanRepository(
    private val remoteDao: RemoteWeeklyPlanDao,
    private val prefs: Prefs
) {

    /**
     * The week from [fromDate] on, or the week up to [toDate], or without either the current
     * week. A guardian who names no student gets the plan of the active child.
     */
    suspend fun getUserWeeklyPlan(
        courseId: String?,
        studentId: String?,
        fromDate: String? = null,
        toDate: String? = null
    ): BaseWrapper<WeeklyPlanWrapper> = remoteDao.getUserWeeklyPlan(
        courseId,
        studentId ?: prefs.childId.takeIf { prefs.userRole == UserRole.GUARDIAN },
        fromDate,
        toDate
    )

    suspend fun getAttachment(attachmentId: String?): BaseWrapper<Attachment> =
        remoteDao.getAttachment(attachmentId)
}
