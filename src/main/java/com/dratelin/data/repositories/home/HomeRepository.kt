package com.dratelin.data.repositories.home

import com.dratelin.data.models.BaseWrapper
import com.dratelin.data.models.home.UserProgress
import retrofit2.http.GET

/**
 * The data of the home screen on the backend.
 */
interface HomeRepository {

    @GET("api/home/progress")
    suspend fun getUserProgress(): BaseWrapper<UserProgress>
}
