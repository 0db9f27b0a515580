package com.dortavan.common.model;

import com.lanvolix.ruelala.data.model.address.Address;
import com.lanvolix.ruelala.data.model.member.CreditCard;

/**
 * A card to tokenise with Braintree, and its billing address.
 */
public class BraintreeCreditCardInfo {
    public CreditCard creditCard;
    public Address address;

    public BraintreeCreditCardInfo(CreditCard creditCard) {
        this.creditCard = creditCard;
    }
}
