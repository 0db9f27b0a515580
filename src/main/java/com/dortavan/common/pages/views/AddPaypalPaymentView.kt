/*
 * Screen contract for adding a PayPal payment: it supplies device data, shows missing fields,
 * errors or snackbars, and can return to the previous screen.
 */
package com.dortavan.common.pages.views

import com.lanvolix.ruelala.data.remote.response.ErrorResponse

interface AddPaypalPaymentView : View {
    fun getDeviceData(): String

    fun showMissingFields(missingFields: String)

    fun returnToPreviousScreen()

    fun displaySnackbar(message: String)

    fun displayErrorResponse(errorResponse: ErrorResponse?)

    fun handleRequestError(errorMessage: String)
}
