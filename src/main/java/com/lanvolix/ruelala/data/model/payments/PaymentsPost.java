package com.lanvolix.ruelala.data.model.payments;

/**
 * Body of a card create/update: the Braintree nonce (new card), the device data and the billing
 * address.
 */
public class PaymentsPost {
    public String nonce;
    public String cardholderName;
    public String device;
    public Boolean preferred;
    public BillingAddress billingAddress = new BillingAddress();
}
