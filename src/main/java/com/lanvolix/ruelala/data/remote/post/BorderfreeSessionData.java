/*
 * Public fields, all null until assigned, that a BorderfreeCheckoutPost carries as its
 * sessionData.
 */
package com.lanvolix.ruelala.data.remote.post;

public class BorderfreeSessionData {
    public String currencyQuoteId;
    public String sessionId;
    public String billingCurrencyCode;
    public String shippingCountry;
    public String customData;
}
