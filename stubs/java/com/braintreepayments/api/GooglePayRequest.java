// Stand-in for the Braintree Android SDK v4 (billing service): GooglePayRequest. No payment is ever
// requested here, so its settings are not kept.
package com.braintreepayments.api;

import com.google.android.gms.wallet.TransactionInfo;

import org.json.JSONArray;

public class GooglePayRequest {
    public void setTransactionInfo(TransactionInfo transactionInfo) {}
    public void setAllowedCardNetworks(String paymentMethodType, JSONArray networks) {}
    public void setAllowedAuthMethods(String paymentMethodType, JSONArray methods) {}
    public void setBillingAddressRequired(boolean required) {}
    public void setBillingAddressFormat(int format) {}
    public void setPhoneNumberRequired(boolean required) {}
}
