package com.dortavan.common.payment

import com.dortavan.common.pages.views.PaymentViewType

/**
 * Where the card form is shown.
 */
data class PaymentViewModelParams(val paymentViewType: PaymentViewType)
