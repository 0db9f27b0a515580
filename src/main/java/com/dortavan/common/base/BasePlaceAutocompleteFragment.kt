/*
 * Lets a subclass open a place search screen and get back a full place. The fragment itself
 * implements the address form's listener, so the form's request to search launches
 * PlaceAutocompleteActivity. When that activity returns RESULT_OK with a place ID, the view model
 * fetches the place, and a success is handed to onPlaceFetched. A RESULT_ENTER_MANUALLY result
 * calls onEnterManuallySelected instead.
 */
package com.dortavan.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.lanvolix.ruelala.data.ApiResult
import com.dortavan.common.address.AddressForm
import com.dortavan.common.autocomplete.PlaceAutocompleteActivity
import com.dortavan.common.autocomplete.PlaceAutocompleteViewModel

abstract class BasePlaceAutocompleteFragment : BaseFragment(), AddressForm.AddressFormListener {
    /**
     * Built on first access by a factory that makes a Places client from requireContext(), so it
     * needs the fragment to be attached by then.
     */
    private val viewModel by viewModels<PlaceAutocompleteViewModel> {
        object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val placesClient = Places.createClient(requireContext())
                return PlaceAutocompleteViewModel(placesClient) as T
            }
        }
    }

    abstract fun onPlaceFetched(place: Place)
    abstract fun onEnterManuallySelected()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData()
    }

    override fun startPlaceAutocompleteActivity() {
        PlaceAutocompleteActivity.startActivity(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes are left to super. A RESULT_OK with no PLACE_ID extra does nothing.
        if (requestCode == PlaceAutocompleteActivity.CUSTOM_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getStringExtra(PlaceAutocompleteActivity.PLACE_ID)?.let { placeId ->
                    viewModel.fetchPlace(placeId)
                }
            }
            else if (resultCode == PlaceAutocompleteActivity.RESULT_ENTER_MANUALLY) {
                onEnterManuallySelected()
            }
        }
    }

    protected fun observeLiveData() {
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime. Failures and
        // any other states are ignored, so subclasses only hear about successful fetches.
        viewModel.placeResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> onPlaceFetched(result.data)
                is ApiResult.Failure -> {

                }
                else -> {}
            }
        }
    }
}
