package com.lanvolix.ruelala.data

import com.lanvolix.ruelala.data.remote.response.ErrorResponse

/**
 * Function result for returning api results in an enclosed state.
 */
sealed class ApiResult<out T : Any?> {

    data class Loading(val isLoading: Boolean) : ApiResult<Nothing>()
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    /**
     * Either field may be null, so a failure may carry only an exception, only an error body, or
     * neither.
     */
    data class Failure(val exception: Throwable?, val errorResponse: ErrorResponse? = null) : ApiResult<Nothing>()
}
