package com.lanvolix.ruelala.data.remote

/**
 * Retrofit API of the DataPrivacy calls; the app makes none of them yet, so it declares no endpoint.
 */
interface DataPrivacyService {

    interface DataPrivacyApi
}
