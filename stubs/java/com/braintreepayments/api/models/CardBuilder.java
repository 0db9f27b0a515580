// Stand-in for the Braintree Android SDK v3 (billing service): models.CardBuilder. Cards are never
// tokenized here, so the fields are not kept.
package com.braintreepayments.api.models;

public class CardBuilder {
    public CardBuilder cardNumber(String cardNumber) { return this; }
    public CardBuilder expirationDate(String expirationDate) { return this; }
    public CardBuilder cvv(String cvv) { return this; }
}
