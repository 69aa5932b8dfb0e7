package com.dratelin.data.network.errorhandling

/**
 * Why a request failed. [code] is the server's code: the wrapper's code for a business error,
 * the HTTP status for an HTTP error.
 */
sealed class NetworkException(
    message: String?,
    cause: Throwable? = null,
    open val code: Int? = null
) : Exception(message, cause) {

    /** The server answered, but with success false. */
    class Business(message: String?, code: Int?) : NetworkException(message, code = code)

    /** The server answered with an HTTP error status. */
    class Http(message: String?, code: Int, cause: Throwable) : NetworkException(message, cause, code)

    /** The server could not be reached. */
    class Connection(cause: Throwable) : NetworkException(cause.message, cause)

    /** Anything else, such as an answer that could not be read. */
    class Unknown(cause: Throwable) : NetworkException(cause.message, cause)
}
