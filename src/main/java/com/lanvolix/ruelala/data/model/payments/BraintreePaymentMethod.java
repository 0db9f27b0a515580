/*
 * Holds one saved card or account and maps it onto the PaymentMethod interface. The raw type
 * string given to setCardType is matched into a CreditCard.CreditCardType, and the display methods
 * build their text from that result plus the last four digits, holder name, expiry and account
 * email.
 */
package com.lanvolix.ruelala.data.model.payments;

import android.text.TextUtils;

import com.lanvolix.ruelala.data.model.member.CreditCard;
import com.lanvolix.ruelala.data.model.member.PaymentMethod;

public class BraintreePaymentMethod implements PaymentMethod {

    public long updatedTime;
    public BillingAddress billingAddress;

    public String id;

    public String cardLast4;

    private String cardType;

    public String cardholderName;

    public String bin;

    public int expirationMonth;

    public int expirationYear;

    public boolean cvvRequired;

    private boolean preferred;

    public String accountEmail;


    @Override
    public CreditCard.CreditCardType getCardType() {
        // Starts at UNKNOWN, so any string not matched below, such as "jcb", stays UNKNOWN.
        // Matching ignores case, so "VISA" and "Visa" both give VISA. cardType must already hold a
        // non-null string, because the comparisons call methods on it.
        CreditCard.CreditCardType type = CreditCard.CreditCardType.UNKNOWN;

        if(cardType.equalsIgnoreCase("visa")) {
            type = CreditCard.CreditCardType.VISA;
        } else if(cardType.equalsIgnoreCase("discover")) {
            type = CreditCard.CreditCardType.DISCOVER;
        } else if(cardType.equalsIgnoreCase("mastercard")) {
            type = CreditCard.CreditCardType.MASTERCARD;
        } else if(cardType.equalsIgnoreCase("amex") ||
                cardType.equalsIgnoreCase("american express")) {
            // Both spellings map to AMERICAN_EXPRESS.
            type = CreditCard.CreditCardType.AMERICAN_EXPRESS;
        } else if(cardType.equalsIgnoreCase("paypal")) {
            type = CreditCard.CreditCardType.PAYPAL;
        }

        return type;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public String toString() {
        // Gives two or three lines: the holder name only when it is non-empty, then the card
        // number description, then the expiry. The month is appended as a plain int with no zero
        // padding, so a card with no holder name reads "Visa x-1234\nExp. 4/" followed by the
        // year.
        StringBuilder builder = new StringBuilder("");

        if (!TextUtils.isEmpty(cardholderName)) {
            builder.append(cardholderName).append("\n");
        }

        return builder.append(getCardNumberDescription())
                .append("\n")
                .append("Exp. ").append(expirationMonth)
                .append('/').append(expirationYear)
                .toString();
    }

    public String getCardNumberDescription() {
        // UNKNOWN types get no prefix, so the result is just "x-" plus the last four digits, for
        // example "x-1234"; known types lead with the type's name as the API names it ("Visa x-1234").
        return ((getCardType() != CreditCard.CreditCardType.UNKNOWN) ? cardType+" " : "") + "x-" +cardLast4;
    }

    @Override
    public boolean isPreferred() {
        return preferred;
    }

    @Override
    public boolean isCvvRequired() {
        return cvvRequired;
    }

    @Override
    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    @Override
    public String getPaymentDescription() {
        // PayPal accounts show the account email, or the word PayPal when no email is set. Every
        // other type, UNKNOWN included, shows four asterisks before the last four digits, e.g.
        // "****1234".
        String paymentDescription = "";

        if (getCardType() == CreditCard.CreditCardType.PAYPAL) {
            if (!TextUtils.isEmpty(accountEmail)) {
                paymentDescription = accountEmail;
            } else {
                paymentDescription = "PayPal";
            }
        } else {
            paymentDescription = "****" + cardLast4;
        }

        return paymentDescription;
    }
}
