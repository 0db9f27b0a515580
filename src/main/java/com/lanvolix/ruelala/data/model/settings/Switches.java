/*
 * Server feature switches read from JSON. Every flag is a primitive boolean, so a key absent from
 * the answer reads as false, which turns the feature off. Several features come as a Rue and Gilt
 * pair, and the caller must read the field of the app it runs as.
 */
package com.lanvolix.ruelala.data.model.settings;

import java.util.List;

/**
 * Server feature switches (per app where they differ: Rue / Gilt).
 */
public class Switches {
    /**
     * The PayPal flag has no Rue suffix, while its Gilt counterpart carries one.
     */
    public boolean paypalEnabled;
    public boolean giltPaypalEnabled;
    public boolean borderfreeEnabledGilt;
    public boolean borderfreeEnabledRue;
    public boolean productUpsellEnabledRue;
    public boolean productUpsellEnabledGilt;
    public boolean brandsTabEnabledGilt;
    public boolean brandsTabEnabledRue;
    public boolean guaranteedDelivery;
    public boolean enableTealium;
    public boolean enableGooglePay;
    public boolean riskifiedEnabled;
    public boolean addressAutocompleteEnabled;
    public boolean afterpayEnabled;
    public boolean afterpayCheckoutMessage;
    public boolean eswEnabled;
    public boolean socialLoginEnabled;
    public boolean urgencyTimerEnabled;
    public boolean plpUxRefreshRue;
    public boolean plpUxRefreshGilt;
    public boolean narvarReturnsPreLaunchMessage;
    public boolean narvarReturnsPostLaunchMessage;
    /**
     * Stays null when the answer has no messages key; each entry is a DeprecationMessage.
     */
    public List<DeprecationMessage> messages;
    public boolean loyaltyShippingUpdate;
    public boolean membersShoppedRue;
    public boolean membersShoppedGilt;
    public boolean pdpEadUIEnabled;
    public boolean pdpRefreshRue;
    public boolean pdpRefreshGilt;
    public boolean plpElevateBrandEnabled;
    public boolean shippingUpsellEnabled;
}
