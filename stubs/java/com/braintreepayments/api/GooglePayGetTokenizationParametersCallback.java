// Stand-in for the Braintree Android SDK v4 (billing service): GooglePayGetTokenizationParametersCallback.
package com.braintreepayments.api;

import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;

import java.util.Collection;

public interface GooglePayGetTokenizationParametersCallback {
    void onResult(PaymentMethodTokenizationParameters parameters, Collection<Integer> allowedCardNetworks);
}
