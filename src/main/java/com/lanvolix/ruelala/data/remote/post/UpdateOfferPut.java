package com.lanvolix.ruelala.data.remote.post;

/**
 * Checkout choices sent back to the offer; unset fields are left as they are.
 */
public class UpdateOfferPut {
    public String shippingAddressId;
    public String paymentId;
    public String shippingMethodId;
    public String shipmentId;
    public Boolean useCredits;
}
