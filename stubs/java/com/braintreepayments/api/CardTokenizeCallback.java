// Stand-in for the Braintree Android SDK v4 (billing service): CardTokenizeCallback.
package com.braintreepayments.api;

public interface CardTokenizeCallback {
    void onResult(CardNonce cardNonce, Exception error);
}
