package com.lanvolix.ruelala.data.remote.client

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the Borderfree reference answers (countries, currencies) be reused from the response cache
 * for a while.
 */
class CacheControlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (chain.request().method != "GET" || !response.isSuccessful) {
            return response
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$MAX_AGE_SECONDS")
            .build()
    }

    companion object {
        const val MAX_AGE_SECONDS = 3600
    }
}
