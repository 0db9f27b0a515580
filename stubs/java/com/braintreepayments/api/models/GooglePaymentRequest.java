// Stand-in for the Braintree Android SDK v3 (billing service): models.GooglePaymentRequest. No payment
// is ever requested here, so its settings are not kept.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

import org.json.JSONArray;

public class GooglePaymentRequest {
    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) { return this; }
    public GooglePaymentRequest setAllowedCardNetworks(String paymentMethodType, JSONArray networks) { return this; }
    public GooglePaymentRequest setAllowedAuthMethods(String paymentMethodType, JSONArray methods) { return this; }
    public GooglePaymentRequest billingAddressRequired(boolean required) { return this; }
    public GooglePaymentRequest billingAddressFormat(int format) { return this; }
    public GooglePaymentRequest phoneNumberRequired(boolean required) { return this; }
}
