package com.dortavan.common.payment

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType

/**
 * View model that provides support for managing user input for a provided set of payment data details.
 *
 * This view model stores the [CreditCardPaymentData] bound to fields for that data. Upon updates,
 * user input is propagated out to this bound data directly from the user input. It provides flags
 * for whether the input differs from the originally bound payment data and whether all fields are now valid.
 *
 * @constructor Creates a PaymentViewModel with empty bindable payment data
 * @param params The parameters for this view model
 */
class PaymentViewModel(private val params: PaymentViewModelParams) : ViewModel() {

    /**
     * Assigning new data resets the baseline used by paymentIsUpdated and pushes the values into
     * the bound fields.
     */
    var paymentData: CreditCardPaymentData = CreditCardPaymentData(false)
        set(value) {
            field = value
            updateBinding()
        }

    /**
     * Provides the underlying modifiable fields for the payment data being managed by this view model
     */
    val paymentDataBinding: PaymentViewData = PaymentViewData()

    /**
     * A copy of the payment data taken at the time of binding. Used to identify
     * whether the current payment data equals the original value stored by this view model.
     */
    private var originalPaymentData = CreditCardPaymentData(false)

    /**
     * A boolean value, announced whenever the user input fields of this view model are modified; true if and only if
     * the bound data is different from the original.
     */
    val paymentIsUpdated: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Both mediators watch the same field sources and both call onFieldInputUpdate, so one
        // edit may update paymentData twice with the same value.
        PaymentFieldType.values().forEach { fieldType ->
            addSource(paymentDataBinding.getFieldByPaymentFieldType(fieldType).data) {
                onFieldInputUpdate(fieldType, it)
                // Compared against the snapshot from the last paymentData assignment, so reverting
                // an edit reports false again.
                value = !this@PaymentViewModel.paymentData.isSamePaymentData(originalPaymentData)
            }
        }
    }

    /**
     * A boolean value, announced whenever the user input fields of this view model are modified.
     * The value is true if all of the fields are valid.
     */
    val paymentIsValid: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        PaymentFieldType.values().forEach { fieldType ->
            addSource(paymentDataBinding.getFieldByPaymentFieldType(fieldType).data) {
                onFieldInputUpdate(fieldType, it)
                // Every field is rechecked, not only the one that changed, because the security
                // code rule also depends on the card number.
                value = PaymentFieldType.values().map { type -> paymentDataBinding.getFieldByPaymentFieldType(type) }
                        .all { field ->
                            field.isValid()
                        }
            }
        }
        // MediatorLiveData only listens to its sources while observed. This keeps field input
        // flowing into paymentData even when no screen observes either flag.
        observeForever { /* no-op */ }
    }

    /**
     * Errors are shown only when a field loses focus, not while the user is typing.
     */
    fun fieldFocusChanged(fieldType: PaymentFieldType, isNowFocused: Boolean) {
        if (!isNowFocused) {
            setFieldValidity(fieldType)
        }
    }

    /**
     * Check each field's validity and provides errors to the fields for invalid field types.
     */
    fun checkFieldValidity() {
        PaymentFieldType.values().forEach { setFieldValidity(it) }
    }

    private fun onFieldInputUpdate(fieldType: PaymentFieldType, newValue: String?) {
        paymentData.updateField(fieldType, newValue)
        val paymentField = paymentDataBinding.getFieldByPaymentFieldType(fieldType)

        // A non-empty card number clears its error even if still invalid. The error returns on
        // focus loss or checkFieldValidity.
        if (paymentField.fieldType == PaymentFieldType.CardNumber) {
            val shouldHideFieldError = !paymentField.data.value.isNullOrEmpty()
            if (shouldHideFieldError) {
                paymentField.fieldError.value = null
                return
            }
        }

        // Errors are only cleared here, never set.
        if (paymentField.isValid()) {
            paymentField.fieldError.value = null
        }
    }

    private fun updateBinding() {
        // Taken before the binding update, so any field emissions it causes compare against the
        // new baseline.
        originalPaymentData = paymentData.copy()
        paymentDataBinding.update(paymentData)
    }

    private fun setFieldValidity(fieldType: PaymentFieldType) {
        val paymentField = paymentDataBinding.getFieldByPaymentFieldType(fieldType)
        paymentField.applyValidation()
    }
}
