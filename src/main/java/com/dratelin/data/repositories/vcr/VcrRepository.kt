package com.dratelin.data.repositories.vcr

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.vcr.Lecture
import com.dratelin.data.models.vcr.vcrconfirm.VcrConfirmResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Virtual class rooms on the backend: a child's upcoming ones and how to join one.
 */
interface VcrRepository {

    @GET("api/vcr/upcoming")
    suspend fun getUpcomingVcrs(@Query("child_id") childId: String?): BaseWrapper<List<Lecture>>

    @FormUrlEncoded
    @POST("api/vcr/confirm")
    suspend fun confirmVcr(
        @Field("id") id: String,
        @Field("child_id") childId: String?
    ): BaseWrapper<VcrConfirmResponse>
}
