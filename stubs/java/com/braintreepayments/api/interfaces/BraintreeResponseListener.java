// Stand-in for the Braintree Android SDK v3 (billing service): interfaces.BraintreeResponseListener.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T response);
}
