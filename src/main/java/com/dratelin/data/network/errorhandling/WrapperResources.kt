package com.dratelin.data.network.errorhandling

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.dratelin.data.models.BaseWrapper

/**
 * Runs [request] and turns the server's answer into a [Resource]: success true is a success, a
 * "No Results" / "Not found" answer too when [noResultsIsSuccess]; anything else is an error.
 */
suspend fun <T> resourceOf(
    noResultsIsSuccess: Boolean = true,
    request: suspend () -> BaseWrapper<T>
): Resource<BaseWrapper<T>> = try {
    val wrapper = request()
    if (wrapper.success == true ||
        noResultsIsSuccess && wrapper.message in listOf("No Results", "Not found", "غير موجود")
    ) {
        Resource.Success(wrapper)
    } else {
        Resource.Error(NetworkException.Business(wrapper.message, wrapper.code), wrapper)
    }
} catch (exception: Exception) {
    Resource.Error(exception.getRequestException())
}

/**
 * Loads [request] as Loading(true), its [resourceOf], then Loading(false); a success hands its
 * data to [onSuccess] before it is emitted.
 */
fun <T> loadResource(
    noResultsIsSuccess: Boolean = true,
    onSuccess: (T?) -> Unit = {},
    request: suspend () -> BaseWrapper<T>
): LiveData<Resource<*>> = liveData {
    emit(Resource.Loading(true))
    val resource = resourceOf(noResultsIsSuccess, request)
    if (resource is Resource.Success) onSuccess(resource.data.data)
    emit(resource)
    emit(Resource.Loading(false))
}
