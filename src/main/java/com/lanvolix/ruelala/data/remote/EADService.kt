package com.lanvolix.ruelala.data.remote

/**
 * Retrofit API of the EAD calls; the app makes none of them yet, so it declares no endpoint.
 */
interface EADService {

    interface EADApi
}
