/*
 * Lets the member search for an address. Each edit of the search bar goes to
 * PlaceAutocompleteViewModel, and its successful results fill PlaceAutocompleteAdapter. The
 * adapter is given this activity as its PlaceAutocompleteListener. Picking a prediction ends the
 * activity with RESULT_OK and the place id under PLACE_ID. Choosing to type the address ends it
 * with RESULT_ENTER_MANUALLY. Callers launch it through startActivity, so the result returns to
 * their fragment.
 */
package com.dortavan.common.autocomplete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.lanvolix.ruelala.data.ApiResult
import com.dortavan.common.R

/**
 * Address search: suggestions for what the member types; the picked place id (or "enter
 * manually") goes back to the fragment that started it.
 */
class PlaceAutocompleteActivity : AppCompatActivity(), PlaceAutocompleteListener {

    /**
     * The custom factory builds the view model around a Places client made from this activity.
     * viewModels keeps that instance across configuration changes.
     */
    private val viewModel by viewModels<PlaceAutocompleteViewModel> {
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PlaceAutocompleteViewModel(Places.createClient(this@PlaceAutocompleteActivity)) as T
        }
    }

    /**
     * Built when the activity is constructed, with this activity as the listener; onCreate then
     * attaches it to the list.
     */
    private val adapter = PlaceAutocompleteAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_autocomplete)
        findViewById<RecyclerView>(R.id.place_autocomplete_list).apply {
            layoutManager = LinearLayoutManager(this@PlaceAutocompleteActivity)
            adapter = this@PlaceAutocompleteActivity.adapter
        }
        findViewById<EditText>(R.id.place_autocomplete_search_bar).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit is passed on, including clearing the text.
                viewModel.search(s)
            }
        })
        // Only successes replace the adapter's results. Loading and failure results leave the
        // current suggestions on screen.
        viewModel.searchResults().observe(this) { result ->
            if (result is ApiResult.Success) adapter.results = result.data
        }
    }

    override fun onAutocompletePredictionSelected(prediction: AutocompletePrediction) {
        setResult(Activity.RESULT_OK, Intent().putExtra(PLACE_ID, prediction.placeId))
        finish()
    }

    override fun onEnterManuallySelected() {
        setResult(RESULT_ENTER_MANUALLY)
        finish()
    }

    companion object {
        const val CUSTOM_AUTOCOMPLETE_REQUEST_CODE = 4501
        const val PLACE_ID = "place_id"
        /**
         * Equals 2 (RESULT_FIRST_USER is 1), which keeps it apart from RESULT_OK, RESULT_CANCELED
         * and RESULT_FIRST_USER.
         */
        const val RESULT_ENTER_MANUALLY = Activity.RESULT_FIRST_USER + 1

        /**
         * Starting from the fragment sends the result to that fragment's onActivityResult with
         * request code 4501.
         */
        fun startActivity(fragment: Fragment) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), PlaceAutocompleteActivity::class.java), CUSTOM_AUTOCOMPLETE_REQUEST_CODE)
        }
    }
}
