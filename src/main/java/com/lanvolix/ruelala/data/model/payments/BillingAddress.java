/*
 * Holds a billing address as plain strings: name, street lines, city, state, postal code, country
 * and phone.
 */
package com.lanvolix.ruelala.data.model.payments;

public class BillingAddress {
    public String firstName;
    public String lastName;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String phoneNumber;
}
