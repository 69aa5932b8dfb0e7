package com.dratelin.data.repositories.offlinevideos

import com.dratelin.data.daos.offlinevideos.RemoteOfflineVideosDao
import com.dratelin.data.database.LocalDatabase
import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.offlineVideos.DeletedAttachment
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * The videos kept for offline use: stored locally as JSON objects with an "id", checked against
 * the attachments deleted on the backend.
 */
class OfflineVideosRepository @Inject constructor(
    retrofit: Retrofit,
    private val localDatabase: LocalDatabase
) {

    private val remoteOfflineVideosDao = retrofit.create(RemoteOfflineVideosDao::class.java)

    fun getVideosIds(): List<String> = localDatabase.getAll(TABLE).map { JSONObject(it).getString("id") }

    fun deleteVideo(id: String) = localDatabase.delete(TABLE, id)

    /** Which of the attachments [ids] were deleted on the backend. */
    suspend fun checkDeletedAttachment(ids: List<String>): BaseWrapper<List<DeletedAttachment>?> =
        remoteOfflineVideosDao.checkDeletedAttachment(ids.joinToString(","))

    companion object {
        const val TABLE = "offline_videos"
    }
}
