package com.dratelin.data.repositories.notification

import com.dratelin.data.daos.notification.RemoteNotificationDao
import com.dratelin.data.models.NoContentBaseWrapper
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * The user's notifications on the backend.
 */
class NotificationRepository @Inject constructor(retrofit: Retrofit) {

    private val remoteNotificationDao = retrofit.create(RemoteNotificationDao::class.java)

    /** Marks the notification [uuid] of [event] as read. */
    suspend fun updateNotificationStatus(uuid: String, event: String?): NoContentBaseWrapper =
        remoteNotificationDao.updateNotificationStatus(uuid, event)

    /** Records that the announcement [uuid] for [targetApp] was opened. */
    suspend fun saveAnnouncementNotificationData(uuid: String, targetApp: String?): NoContentBaseWrapper =
        remoteNotificationDao.saveAnnouncementNotificationData(uuid, targetApp)
}
