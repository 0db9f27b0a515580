// Stand-in for the Braintree Android SDK v3 (billing service): interfaces.BraintreeErrorListener.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
