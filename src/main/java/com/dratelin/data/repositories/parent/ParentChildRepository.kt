package com.dratelin.data.repositories.parent

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.parent.ParentChild
import retrofit2.http.GET

/**
 * The signed-in guardian's children on the backend.
 */
interface ParentChildRepository {

    @GET("api/guardian/children")
    suspend fun getParentChildren(): BaseWrapper<List<ParentChild>>
}
