package com.lanvolix.ruelala.data.remote

/**
 * Retrofit API of the Search calls; the app makes none of them yet, so it declares no endpoint.
 */
interface SearchService {

    interface SearchApi
}
