package com.dortavan.common.autocomplete

import com.google.android.libraries.places.api.model.AutocompletePrediction

/**
 * Told which address suggestion the member picked, or that they will type the address.
 */
interface PlaceAutocompleteListener {
    fun onAutocompletePredictionSelected(prediction: AutocompletePrediction)
    fun onEnterManuallySelected()
}
