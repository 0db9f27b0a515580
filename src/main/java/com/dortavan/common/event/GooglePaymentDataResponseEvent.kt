package com.dortavan.common.event

import com.google.android.gms.wallet.PaymentData

/** Posted with the result of the Google Pay sheet. */
class GooglePaymentDataResponseEvent(val resultCode: Int, val isTransactional: Boolean) {
    var paymentData: PaymentData? = null
}
