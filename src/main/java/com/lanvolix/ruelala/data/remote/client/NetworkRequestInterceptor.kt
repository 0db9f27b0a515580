package com.lanvolix.ruelala.data.remote.client

import com.lanvolix.ruelala.data.analytics.RiskifiedSessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network step for API calls: tells Riskified about each API request the app sends.
 */
class NetworkRequestInterceptor(private val baseUrl: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        if (url.startsWith(baseUrl)) {
            RiskifiedSessionManager.logRequest(url)
        }
        return chain.proceed(chain.request())
    }
}
