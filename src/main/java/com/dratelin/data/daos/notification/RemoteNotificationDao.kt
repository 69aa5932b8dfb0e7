/*
 * Form-encoded Retrofit posts that report a notification's status and record an announcement
 * notification, both keyed by uuid and answered without data.
 */
package com.dratelin.data.daos.notification

import com.dratelin.data.models.NoContentBaseWrapper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RemoteNotificationDao {

    @FormUrlEncoded
    @POST("api/notifications/status")
    suspend fun updateNotificationStatus(
        @Field("uuid") uuid: String,
        @Field("event") event: String?
    ): NoContentBaseWrapper

    @FormUrlEncoded
    @POST("api/notifications/announcement")
    suspend fun saveAnnouncementNotificationData(
        @Field("uuid") uuid: String,
        @Field("target_app") targetApp: String?
    ): NoContentBaseWrapper
}
