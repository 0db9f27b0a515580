// Stand-in for the Braintree Android SDK v4 (billing service): PostalAddress (a PayPal account's billing address).
package com.braintreepayments.api;

/**
 * Braintree's PostalAddress also holds a phone number and sorting code; this keeps only these
 * seven fields.
 */
public class PostalAddress {
    private String recipientName;
    private String streetAddress;
    private String extendedAddress;
    private String locality;
    private String region;
    private String postalCode;
    private String countryCodeAlpha2;

    public String getRecipientName() { return recipientName; }
    public void setRecipientName(String value) { recipientName = value; }
    public String getStreetAddress() { return streetAddress; }
    public void setStreetAddress(String value) { streetAddress = value; }
    public String getExtendedAddress() { return extendedAddress; }
    public void setExtendedAddress(String value) { extendedAddress = value; }
    public String getLocality() { return locality; }
    public void setLocality(String value) { locality = value; }
    public String getRegion() { return region; }
    public void setRegion(String value) { region = value; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String value) { postalCode = value; }
    public String getCountryCodeAlpha2() { return countryCodeAlpha2; }
    public void setCountryCodeAlpha2(String value) { countryCodeAlpha2 = value; }
}
