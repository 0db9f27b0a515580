// Stand-in for the Braintree Android SDK (billing service that can't run here): Card, as v3 (static tokenize,
// always declined) and v4 (the card fields handed to CardClient) both name it.
package com.braintreepayments.api;

import com.braintreepayments.api.models.CardBuilder;

public class Card {
    private String number;
    private String expirationMonth;
    private String expirationYear;
    private String cvv;

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        if (fragment != null) {
            fragment.postCallback(new Exception("Card declined"));
        }
    }

    public String getNumber() { return number; }
    public void setNumber(String value) { number = value; }
    public String getExpirationMonth() { return expirationMonth; }
    public void setExpirationMonth(String value) { expirationMonth = value; }
    public String getExpirationYear() { return expirationYear; }
    public void setExpirationYear(String value) { expirationYear = value; }
    public String getCvv() { return cvv; }
    public void setCvv(String value) { cvv = value; }
}
