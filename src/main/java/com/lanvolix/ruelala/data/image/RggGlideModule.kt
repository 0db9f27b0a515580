package com.lanvolix.ruelala.data.image

import javax.inject.Inject
import okhttp3.OkHttpClient

/**
 * Image-loading setup: holds the app's OkHttp client (cookies, headers, cache) for image requests.
 */
class RggGlideModule {

    @Inject
    lateinit var client: OkHttpClient
}
