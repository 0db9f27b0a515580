// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): tracing.TracingInterceptor, an OkHttp interceptor that passes requests on untouched.
package com.datadog.android.tracing

import okhttp3.Interceptor
import okhttp3.Response

class TracingInterceptor(tracedHosts: List<String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
