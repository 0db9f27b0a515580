/*
 * OkHttp interceptor that adds an X-Channel header to each request before passing it on; the value
 * is the RequestStore app name, lowercased with the default locale.
 */
package com.lanvolix.ruelala.data.remote.client

import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.remote.RequestStore
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Borderfree Request Interceptor
 *
 */
class BorderfreeRequestInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.proceed(setHeaders(chain.request()))
  }

  private fun setHeaders(request: Request): Request {
    val builder = request.newBuilder()

    try {
      builder.addHeader("X-Channel", RequestStore.getInstance().appName.lowercase(Locale.getDefault()))
    } catch (t: Throwable) {
      // A failure here is only logged, and the request still goes out without the header.
      Logger.getInstance().logError(t)
    }

    return builder.build()
  }
}
