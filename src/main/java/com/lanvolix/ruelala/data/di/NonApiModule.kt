/*
 * Dagger module that builds a Retrofit instance on the URL given at construction, using the
 * injected OkHttpClient and RxJava2 call adapters. It creates the geolocation API from that
 * instance and wraps the API in a new LocationHelper.
 */
package com.lanvolix.ruelala.data.di

import com.lanvolix.ruelala.data.remote.GeolocationService
import com.lanvolix.ruelala.data.remote.helper.LocationHelper
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Calls made to the site itself rather than under "api/" (the geolocation ping).
 */
@Module
class NonApiModule(private val url: String) {

    /**
     * Unscoped, so each injection builds a new helper and a new Retrofit service.
     */
    @Provides
    fun providesLocationHelper(api: GeolocationService.GeolocationApi): LocationHelper {
        return LocationHelper(api)
    }

    @Provides
    fun geolocationApi(client: OkHttpClient): GeolocationService.GeolocationApi {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(GeolocationService.GeolocationApi::class.java)
    }
}
