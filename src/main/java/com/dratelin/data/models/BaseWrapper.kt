package com.dratelin.data.models

/**
 * The envelope of every answer of the school backend.
 */
data class BaseWrapper<T>(
    val success: Boolean? = null,
    val message: String? = null,
    val code: Int? = null,
    val data: T? = null
)

/**
 * An answer that carries no data.
 */
data class NoContentBaseWrapper(
    val success: Boolean? = null,
    val message: String? = null,
    val code: Int? = null
)
