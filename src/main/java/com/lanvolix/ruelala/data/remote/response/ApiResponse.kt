package com.lanvolix.ruelala.data.remote.response

/**
 * Outcome of a coroutine API call: the parsed body, or the failure with the error body the server sent.
 */
sealed class ApiResponse<out T> {

    data class Success<out T>(val value: T) : ApiResponse<T>()

    data class Failure(val exception: Throwable?, val errorResponse: ErrorResponse? = null) : ApiResponse<Nothing>()
}
