/*
 * Dagger module for a second API at a separate url. It derives its HTTP client from the injected
 * OkHttpClient rather than creating one from scratch. The derived client inherits the base
 * client's settings and interceptors, then adds a cache-control interceptor, a request interceptor
 * and a timing event listener before building the Retrofit proxy. None of the providers are
 * scoped, so each injection builds a new client and proxy.
 */
package com.lanvolix.ruelala.data.di

import com.lanvolix.ruelala.data.remote.BorderfreeService
import com.lanvolix.ruelala.data.remote.client.BorderfreeApiTimingLogger
import com.lanvolix.ruelala.data.remote.client.BorderfreeRequestInterceptor
import com.lanvolix.ruelala.data.remote.client.CacheControlInterceptor
import com.lanvolix.ruelala.data.remote.helper.BorderfreeHelper

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class BorderfreeApiModule(val url: String) {

    @Provides
    fun providesBorderfreeHelper(api: BorderfreeService.BorderfreeApi): BorderfreeHelper {
        return BorderfreeHelper(api)
    }

    @Provides
    fun borderfreeApi(client: OkHttpClient): BorderfreeService.BorderfreeApi {
        // newBuilder copies the injected client's configuration and interceptor lists into a new
        // builder, leaving the injected client itself unchanged.
        return with(client.newBuilder()) {
            // These instances come from calling the provider functions directly, not through
            // injection, so each call creates fresh ones. They are appended after any application
            // interceptors inherited from the base client.
            addInterceptor(cacheControlInterceptor())
            addInterceptor(borderfreeRequestInterceptor())
            // This replaces any event listener set on the base client.
            eventListener(borderfreeApiTimingLogger())

            // Only the default Gson converter is registered here, so the custom deserializers from
            // ApiModule do not take part in parsing these responses.
            Retrofit.Builder()
                    .baseUrl(url)
                    .client(build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(BorderfreeService.BorderfreeApi::class.java)
        }
    }

    @Provides
    fun borderfreeRequestInterceptor(): BorderfreeRequestInterceptor {
        return BorderfreeRequestInterceptor()
    }

    @Provides
    fun borderfreeApiTimingLogger(): BorderfreeApiTimingLogger {
        return BorderfreeApiTimingLogger()
    }

    @Provides
    fun cacheControlInterceptor(): CacheControlInterceptor {
        return CacheControlInterceptor()
    }
}
