/*
 * Runs US address autocomplete searches and place-detail lookups through a PlacesClient inside
 * viewModelScope. It publishes each outcome as an ApiResult on one of two LiveData streams. Every
 * call launches its own coroutine. A completed Task posts Success, and any thrown exception goes
 * to that stream's handler, which posts Failure. Callers observe searchResults() and
 * placeResult(), and they can pass a chosen prediction's id to fetchPlace.
 */
package com.dortavan.common.autocomplete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.lanvolix.ruelala.data.ApiResult

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class PlaceAutocompleteViewModel(private val placesClient: PlacesClient) : ViewModel() {

    /**
     * These are the only place fields that fetchPlace asks for.
     */
    private var fields = listOf(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS)

    private val searchResults = MutableLiveData<ApiResult<List<AutocompletePrediction>>>()
    /**
     * viewModelScope runs on the main dispatcher, so setting value directly here is allowed.
     */
    private val searchErrorHandler = CoroutineExceptionHandler { _, throwable ->
        searchResults.value = ApiResult.Failure(throwable)
    }

    private val placeResult = MutableLiveData<ApiResult<Place>>()
    private val placeErrorHandler = CoroutineExceptionHandler { _, throwable ->
        placeResult.value = ApiResult.Failure(throwable)
    }

    /**
     * Each call starts its own coroutine. Results are posted in the order the requests finish, and
     * the returned Job lets the caller cancel that search.
     */
    fun search(text: CharSequence?): Job = viewModelScope.launch(searchErrorHandler) {
        // A null query ends the coroutine without posting, so observers keep the previous result.
        text ?: return@launch
        val token = AutocompleteSessionToken.newInstance()
        val request = FindAutocompletePredictionsRequest.builder()
            .setTypeFilter(TypeFilter.ADDRESS)
            .setCountries("US")
            .setSessionToken(token)
            .setQuery(text.toString())
            .build()
        val task = placesClient.findAutocompletePredictions(request)
        // await suspends until the Task finishes. A failed or cancelled Task throws, and
        // searchErrorHandler reports it.
        val response = task.await()
        searchResults.value = ApiResult.Success(response.autocompletePredictions)
    }

    fun fetchPlace(placeId: String) {
        viewModelScope.launch(placeErrorHandler) {
            val request = FetchPlaceRequest.newInstance(placeId, fields)
            val place = placesClient.fetchPlace(request).await().place
            placeResult.value = ApiResult.Success(place)
        }
    }

    fun searchResults(): LiveData<ApiResult<List<AutocompletePrediction>>> = searchResults

    fun placeResult(): LiveData<ApiResult<Place>> = placeResult
}
