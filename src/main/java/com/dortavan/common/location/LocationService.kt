package com.dortavan.common.location

import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.util.getZipCodeFromGeolocationData
import com.dortavan.common.base.BaseApplication
import io.reactivex.disposables.CompositeDisposable
import retrofit2.adapter.rxjava2.Result

object LocationService {

    var compositeDisposable = CompositeDisposable()

    fun checkLocationIfRequired() {
        // Skips the request once a result is stored or while a request is still pending. The
        // disposable is cleared once the request ends; only a successful answer is stored.
        if (!BaseApplication.isInternationalChecked &&
                compositeDisposable.size() == 0) {
            checkLocation()
        }
    }

    private fun checkLocation() {
        compositeDisposable.addAll(
            DataManager().pingGeolocation().subscribe(::checkLocationResult)
        )
    }

    private fun <T> checkLocationResult(result: Result<T>) {
        result.response()?.takeIf { it.isSuccessful }?.let {
            // Any header value other than "Domestic" (case-insensitive) counts as international,
            // and so does a missing header.
            BaseApplication.isInternational = !it.headers()["X-Geolocation"].equals("Domestic", ignoreCase = true)
            BaseApplication.isInternationalChecked = true
            getZipCodeFromGeolocationData(BaseApplication.isInternational())
        }
        compositeDisposable.clear()
    }
}
