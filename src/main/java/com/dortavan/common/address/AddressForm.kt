/*
 * Provides an address entry form as a LinearLayout that inflates a data-bound layout and drives it
 * through an AddressViewModel. Focus changes on each input are reported to the view model. Focus
 * moves in response to the view model's nextFocusedField and isStateAndCityFetched LiveData, and a
 * ZIP-code watcher starts a Geocoder-based state and city lookup. The observers are added during
 * construction, removed on detach and added again on attach. The hosting activity is found by
 * unwrapping the Hilt fragment context wrapper, so the view must be created with that context.
 */
package com.dortavan.common.address

import android.content.Context
import android.location.Geocoder
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.lornelio.ruelala.core.extensions.placeCursorToEnd
import com.lanvolix.ruelala.data.model.address.AddressFieldType
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.AddressViewLayoutBinding
import com.dortavan.common.util.InjectorUtils
import dagger.hilt.android.internal.managers.ViewComponentManager
import java.util.Locale

class AddressForm : LinearLayout {

    /**
     * Lazy, so a Geocoder is only built once a state and city lookup is actually requested.
     */
    private val geoCoder: Geocoder by lazy {
        return@lazy Geocoder(context, Locale.getDefault())
    }
    var viewModel: AddressViewModel? = null
    var listener: AddressFormListener? = null
    val activity: FragmentActivity

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    init {
        // The init block and the property initializers run after super and before each secondary
        // constructor's body. So activity and both observers already exist when initialize runs.
        // The cast throws if the context is not a Hilt FragmentContextWrapper around a
        // FragmentActivity.
        activity = (context as ViewComponentManager.FragmentContextWrapper).baseContext as FragmentActivity
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        var isBillingAddress = false
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddressForm, 0, 0)
            // Without attributes, or without the isBillingAddress attribute, the form is not
            // treated as a billing address.
            isBillingAddress = typedArray.getBoolean(R.styleable.AddressForm_isBillingAddress, false)
            typedArray.recycle()
        }
        // With no current member, the view model gets an empty address list.
        val addressList = BaseApplication.member?.addressList ?: emptyList()
        viewModel = InjectorUtils.providesAddressViewModel(context, isBillingAddress, addressList)

        // With attachToParent set to true, the inflated layout becomes a child of this view.
        val binding = DataBindingUtil.inflate<AddressViewLayoutBinding>(LayoutInflater.from(context), R.layout.address_view_layout, this, true)
        binding.viewmodel = viewModel
        // Binding to the activity lifecycle lets the layout's bound LiveData update the views.
        binding.lifecycleOwner = activity

        initializeListeners()
        // LiveData ignores adding the same observer again with the same owner. So the repeat call
        // in onAttachedToWindow has no effect until onDetachedFromWindow has removed it.
        viewModel?.nextFocusedField?.observe(activity, nextFocusedFieldObserver)

        viewModel?.isStateAndCityFetched?.observe(activity, stateAndCityFetchedObserver)
    }

    private val nextFocusedFieldObserver = Observer<AddressFieldType?> {
        when (it) {
            AddressFieldType.FirstName -> findViewById<TextInputEditText>(R.id.firstNameEditText).requestFocus()
            AddressFieldType.LastName -> findViewById<TextInputEditText>(R.id.lastNameEditText).requestFocus()
            AddressFieldType.AddressLine2 -> findViewById<TextInputEditText>(R.id.aptEditText).requestFocus()
            AddressFieldType.PhoneNumber -> findViewById<TextInputEditText>(R.id.phoneNumberEditText).requestFocus()
            else -> {
                findViewById<TextInputEditText>(R.id.addressLine1EditText).requestFocus()
                findViewById<TextInputEditText>(R.id.addressLine1EditText).placeCursorToEnd()
            }
        }
    }

    private val stateAndCityFetchedObserver = Observer<Boolean?> {
        // The value is nullable, so only an explicit true moves focus to the phone field.
        if (it == true) {
            findViewById<TextInputEditText>(R.id.phoneNumberEditText).requestFocus()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel?.nextFocusedField?.observe(activity, nextFocusedFieldObserver)
        viewModel?.isStateAndCityFetched?.observe(activity, stateAndCityFetchedObserver)
    }

    override fun onDetachedFromWindow() {
        // Both observers are removed before super so that a detached form does not move focus.
        viewModel?.nextFocusedField?.removeObserver(nextFocusedFieldObserver)
        viewModel?.isStateAndCityFetched?.removeObserver(stateAndCityFetchedObserver)
        super.onDetachedFromWindow()
    }

    private fun initializeListeners() {
        findViewById<TextInputEditText>(R.id.firstNameEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.FirstName)
        findViewById<TextInputEditText>(R.id.lastNameEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.LastName)
        findViewById<TextInputEditText>(R.id.addressLine1EditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.AddressLine1)
        findViewById<TextInputEditText>(R.id.aptEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.AddressLine2)
        findViewById<TextInputEditText>(R.id.zipCodeEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.PostalCode)
        findViewById<TextInputEditText>(R.id.stateEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.State)
        findViewById<TextInputEditText>(R.id.cityEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.City)
        findViewById<TextInputEditText>(R.id.phoneNumberEditText).onFocusChangeListener = generateFocusChangeListener(AddressFieldType.PhoneNumber)
        findViewById<TextInputEditText>(R.id.phoneNumberEditText).addTextChangedListener(PhoneNumberFormattingTextWatcher())

        findViewById<TextInputEditText>(R.id.zipCodeEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The hasFocus check means only typing in the ZIP field can start a lookup, not
                // text set by the binding.
                if (findViewById<TextInputEditText>(R.id.zipCodeEditText).hasFocus()) {
                    // Typing the fifth digit, as in going from "9021" to "90210", starts a lookup
                    // when state or city is empty. If both are filled, no lookup runs. A null text
                    // does not count as empty here.
                    if (findViewById<TextInputEditText>(R.id.zipCodeEditText).length() == 5 && (findViewById<TextInputEditText>(R.id.stateEditText).text?.length == 0 || findViewById<TextInputEditText>(R.id.cityEditText).text?.length == 0)) {
                        viewModel?.getStateAndCity(geoCoder)
                        // focusSearch may find no view; the safe call then leaves focus where it
                        // is.
                        findViewById<TextInputEditText>(R.id.zipCodeEditText).focusSearch(View.FOCUS_RIGHT)?.requestFocus()
                    }
                }
            }
        })

        findViewById<TextInputEditText>(R.id.stateEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<TextInputEditText>(R.id.stateEditText).hasFocus()) {
                    // Entering a second character in the state field moves focus to the next field
                    // below.
                    if (findViewById<TextInputEditText>(R.id.stateEditText).length() == 2) {
                        findViewById<TextInputEditText>(R.id.stateEditText).focusSearch(View.FOCUS_DOWN)?.requestFocus()
                    }
                }
            }
        })
    }

    /**
     * Each input gets its own listener that captures its field type and reports every gain and
     * loss of focus to the view model.
     */
    private fun generateFocusChangeListener(fieldType: AddressFieldType) =
            OnFocusChangeListener { view, hasFocus ->
                viewModel?.fieldFocusChanged(fieldType, hasFocus)

                // when the empty line1 field gets focus and autocomplete is enabled, start autocomplete activity
                if (fieldType == AddressFieldType.AddressLine1 && hasFocus) {
                    if (findViewById<TextInputEditText>(R.id.addressLine1EditText).text?.isEmpty() == true
                            && BaseApplication.getInstance().store.autocompleteEnabled) {
                        listener?.startPlaceAutocompleteActivity()
                    }
                }
            }

    interface AddressFormListener {
        fun startPlaceAutocompleteActivity()
    }
}
