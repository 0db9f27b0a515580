package com.lanvolix.ruelala.data.remote.client

import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.extensions.isImageRequest
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.TimeUtil
import com.lanvolix.ruelala.data.developer.DeveloperGnarlesUtility
import com.lanvolix.ruelala.data.developer.GnarlesModel
import com.lanvolix.ruelala.data.remote.RequestStore
import java.io.IOException
import java.util.Date
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Request interceptor that attaches stored cookies and adds timing headers
 *
 */
class RGGRequestInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()

    val startTime = TimeUtil.getNow()
    val method = request.method
    val url = request.url
    val urlPath = "$method $url"

    // The request with stored cookies attached is the one sent, used in the synthetic error
    // response, and reported in the timing headers.
    val updatedRequest = RequestStore.getInstance().setHeaderCookies(request)
    var response: Response
    try {
      response = chain.proceed(updatedRequest)
    } catch (t: Throwable) {
      Logger.getInstance().logError(t)

      // Branch order matters: SocketTimeoutException and UnknownHostException are both IOException
      // subclasses, so they must be tested before the IOException branch.
      val message = when (t) {
        is SocketTimeoutException -> "SocketTimeout Exception: Connection is unstable."
        is UnknownHostException -> "UnknownHostException: Device is offline."
        is IOException -> "IOException: Server is unreachable."
        else -> t.message.toString()
      }
      // Any failure becomes a synthetic response instead of an exception. Code 600 is outside
      // 200..299, so isSuccessful is false and cookies are not stored. The body is the throwable's
      // text wrapped in braces.
      response = Response.Builder()
          .request(updatedRequest)
          .protocol(Protocol.HTTP_1_1)
          .code(600)
          .message(message)
          .body("{$t}".toResponseBody(null))
          .build()
    }

    // If we get a negative response, do not cache the cookies!
    if (response.isSuccessful) {
      RequestStore.getInstance().storeHeaderCookies(response.headers.toList())
    }

    // Development builds keep every call for the developer HTTP log (Gnarles).
    if (AppConfig.getInstance().isDevelopmentApp) {
      DeveloperGnarlesUtility.addEntry(GnarlesModel(updatedRequest.url.toString(), Date(), response.isSuccessful, GnarlesModel.Entry(
          response.peekBody(Long.MAX_VALUE).string(), response.headers.toString(),
          if (response.isSuccessful) null else "${response.code} ${response.message}")))
    }

    return addLoggingHeaders(startTime, urlPath, updatedRequest.url.toString(), response)
  }


  /**
   * Adds the request time to the header so we know how long its taking
   *
   * @param requestStartTime the request start time
   * @param urlPath          the request path
   * @param url              the request url
   * @param response         the response object
   * @return the updated response with logging headers added
   */
  private fun addLoggingHeaders(requestStartTime: Long, urlPath: String, url: String,
      response: Response
  ): Response {
    // Elapsed time runs from before the cookies are attached to after proceed returns or fails, so
    // failed calls are timed too.
    val requestTime = TimeUtil.getDifferenceInSeconds(requestStartTime, TimeUtil.getNow())

    // Log the request timing if it is not an image request
    if (!url.isImageRequest()) {
      Logger.getInstance().logApiTiming(requestTime.toString(), urlPath, url)
    }

    // addHeader appends, so a server header with the same name is kept next to these. Only the
    // returned response carries them, never the request.
    return response.newBuilder()
        .addHeader("Timing", requestTime.toString())
        .addHeader("Method", urlPath)
        .addHeader("Url", url)
        .build()
  }
}
