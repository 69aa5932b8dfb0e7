/*
 * Retrofit post that sends attachment ids and gets back those the backend reports as deleted; the
 * data may be null.
 */
package com.dratelin.data.daos.offlinevideos

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.offlineVideos.DeletedAttachment
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RemoteOfflineVideosDao {

    /** [ids] is a comma-separated list of attachment ids. */
    @FormUrlEncoded
    @POST("api/attachments/deleted")
    suspend fun checkDeletedAttachment(@Field("ids") ids: String): BaseWrapper<List<DeletedAttachment>?>
}
