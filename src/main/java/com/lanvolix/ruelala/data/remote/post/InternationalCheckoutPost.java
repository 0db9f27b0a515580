package com.lanvolix.ruelala.data.remote.post;

/**
 * Starts an international (eShopWorld) checkout of the bag.
 */
public class InternationalCheckoutPost {
    public String countryIsoCode;
    public String currencyCode;
}
