package com.lanvolix.ruelala.data.model.member;

/**
 * A way the member can pay (saved card, PayPal, Google Pay, Afterpay, Masterpass).
 */
public interface PaymentMethod {

    CreditCard.CreditCardType getCardType();

    boolean isPreferred();

    void setPreferred(boolean preferred);

    boolean isCvvRequired();

    String getPaymentDescription();
}
