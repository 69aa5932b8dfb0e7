package com.dratelin.data.network.errorhandling

/**
 * Turns what a request threw into a [NetworkException].
 */
fun getRequestException(e: Exception): NetworkException = e.getRequestException()
