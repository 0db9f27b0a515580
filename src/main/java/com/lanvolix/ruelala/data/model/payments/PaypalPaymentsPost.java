package com.lanvolix.ruelala.data.model.payments;

/**
 * Body of a PayPal billing agreement save.
 */
public class PaypalPaymentsPost {
    public String nonce;
    public String email;
    public String device;
    public Boolean preferred;
    public BillingAddress billingAddress = new BillingAddress();
}
