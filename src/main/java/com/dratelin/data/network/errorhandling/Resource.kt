package com.dratelin.data.network.errorhandling

/**
 * The state of a request as the screens observe it: loading, a successful result or an error.
 * Not sealed: the screens' `when` statements handle only the states they need.
 */
abstract class Resource<out T> {

    /**
     * The request succeeded; [data] is the wrapper the server answered.
     */
    data class Success<out T>(val data: T) : Resource<T>()

    /**
     * The request failed. [wrapper] is the server's answer when there was one (a business error).
     */
    class Error<out T>(exception: NetworkException, val wrapper: T? = null) : Resource<T>() {
        val error = exception
    }

    /**
     * Shows or hides the progress of a request.
     */
    data class Loading(val show: Boolean) : Resource<Nothing>()

    fun isSuccess(): Boolean = this is Success

    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean
        get() = isSuccess()

    /**
     * The server's answer: the data of a success, the wrapper of an error, null while loading.
     */
    fun element(): T? = when (this) {
        is Success -> data
        is Error -> wrapper
        else -> null
    }

    /**
     * The server's answer read as the type the caller names.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("elementAs")
    fun <R> element(): R? = element() as R?
}
