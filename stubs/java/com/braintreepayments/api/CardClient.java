// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): CardClient. Every card is declined.
package com.braintreepayments.api;

public class CardClient {
    public CardClient(BraintreeClient braintreeClient) {
    }

    public void tokenize(Card card, CardTokenizeCallback callback) {
        callback.onResult(null, new Exception("Card declined"));
    }
}
