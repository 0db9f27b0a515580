/*
 * Wraps an operation's outcome: Success holds non-null data, Loading a flag, and Failure an
 * optional throwable plus optional error response.
 */
package com.lanvolix.ruelala.data

import com.lanvolix.ruelala.data.remote.response.ErrorResponse

sealed class Result<out T> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Loading(val isLoading: Boolean) : Result<Nothing>()
    data class Failure(val exception: Throwable?, val errorResponse: ErrorResponse? = null) : Result<Nothing>()
}
