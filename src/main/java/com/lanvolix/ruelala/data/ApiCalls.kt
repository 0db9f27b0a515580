package com.lanvolix.ruelala.data

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import java.io.IOException
import kotlinx.coroutines.delay
import retrofit2.HttpException
import retrofit2.Response

/**
 * Turns a Retrofit response into an [ApiResponse]: the body when the call succeeded, otherwise a
 * failure carrying the parsed error body.
 */
fun <T> process(response: Response<T>): ApiResponse<T> {
    val body = response.body()
    return if (response.isSuccessful && body != null) {
        ApiResponse.Success(body)
    } else {
        ApiResponse.Failure(HttpException(response), ApiErrorProcessor.parseError(response))
    }
}

@JvmName("processResponse")
fun <T> Response<T>.process(): ApiResponse<T> = process(this)

/**
 * Runs [block] up to [times] times while it fails with an I/O error, waiting longer between tries.
 * The last I/O error becomes a failure.
 */
suspend fun <T> retryIO(
    times: Int = 3,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    block: suspend () -> ApiResponse<T>
): ApiResponse<T> {
    var currentDelay = initialDelay
    var lastError: IOException? = null
    repeat(times) { attempt ->
        try {
            return block()
        } catch (e: IOException) {
            lastError = e
        }
        if (attempt < times - 1) {
            delay(currentDelay)
            currentDelay = (currentDelay * 2).coerceAtMost(maxDelay)
        }
    }
    return ApiResponse.Failure(lastError)
}
