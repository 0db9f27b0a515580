package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.GeolocationService
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.adapter.rxjava2.Result

/**
 * Pings the geolocation endpoint; the answer's headers say whether the device is in the US.
 */
class LocationHelper(private val api: GeolocationService.GeolocationApi) {

    fun pingGeolocation(): Observable<Result<ResponseBody>> = api.pingGeolocation()
        .compose(SchedulerTransformer.applyIOSchedulers())
}
