package com.lanvolix.ruelala.data.model.payments;

/**
 * Body that replaces a saved card's details by a new Braintree nonce.
 */
public class CardNoncePost {
    public String nonce;
    public String device;

    public CardNoncePost() {
    }

    public CardNoncePost(String nonce, String device) {
        this.nonce = nonce;
        this.device = device;
    }
}
