/*
 * A NetworkException is returned unchanged. A Retrofit HttpException keeps its status code, and an
 * IOException becomes a connection failure.
 */
package com.dratelin.data.network.errorhandling

import java.io.IOException
import retrofit2.HttpException

/**
 * Turns what a request threw into a [NetworkException].
 */
fun Exception.getRequestException(): NetworkException = when (this) {
    is NetworkException -> this
    is HttpException -> NetworkException.Http(message(), code(), this)
    is IOException -> NetworkException.Connection(this)
    else -> NetworkException.Unknown(this)
}

/**
 * Gives Java callers the same mapping under a plain function name.
 */
@JvmName("requestExceptionOf")
fun getRequestException(e: Exception): NetworkException = e.getRequestException()
