/*
 * Mutable address record with public fields, built empty, copied from another Address or a
 * BillingAddress, or filled from a payment SDK PostalAddress. getMissingFields names the required
 * fields that are still empty, and updateAddressField sets one field by its type. The two equality
 * checks compare every field except id and country, and one of them also requires the same
 * preferred flag. The display helpers put empty text in place of null parts when building the
 * name, the city-state line and the multi-line form.
 */
package com.lanvolix.ruelala.data.model.address;

import android.text.TextUtils;

import com.braintreepayments.api.PostalAddress;
import com.lanvolix.ruelala.data.model.payments.BillingAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A member's shipping (or billing) address.
 */
public class Address {

    public String id;
    public String firstName;
    public String lastName;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String phoneNumber;
    /**
     * A boxed Boolean that starts false; the BillingAddress constructor never sets it, so it stays
     * false there.
     */
    public Boolean preferred = false;

    public Address() {
    }

    public Address(Address other) {
        id = other.id;
        firstName = other.firstName;
        lastName = other.lastName;
        address1 = other.address1;
        address2 = other.address2;
        city = other.city;
        state = other.state;
        postalCode = other.postalCode;
        country = other.country;
        phoneNumber = other.phoneNumber;
        preferred = other.preferred;
    }

    /**
     * Copies every field except id and preferred; a null billing address gives an empty address.
     */
    public Address(BillingAddress billing) {
        if (billing != null) {
            firstName = billing.firstName;
            lastName = billing.lastName;
            address1 = billing.address1;
            address2 = billing.address2;
            city = billing.city;
            state = billing.state;
            postalCode = billing.postalCode;
            country = billing.country;
            phoneNumber = billing.phoneNumber;
        }
    }

    /** Fills the address from a PayPal billing address; the recipient name gives first and last name. */
    public void populate(PostalAddress postal) {
        String name = postal.getRecipientName() == null ? "" : postal.getRecipientName().trim();
        // Splits at the last space after trimming, so "first middle last" gives first name "first
        // middle" and last name "last". With no inner space, the whole name becomes the first name
        // and the last name is empty.
        int space = name.lastIndexOf(' ');
        firstName = space > 0 ? name.substring(0, space) : name;
        lastName = space > 0 ? name.substring(space + 1) : "";
        address1 = postal.getStreetAddress();
        address2 = postal.getExtendedAddress();
        city = postal.getLocality();
        state = postal.getRegion();
        postalCode = postal.getPostalCode();
        // Country is set from the two-letter code. The id and phone number keep whatever values
        // they had before.
        country = postal.getCountryCodeAlpha2();
    }

    public String getAddressId() {
        return id;
    }

    /** The names of the required fields that are still empty, joined by ", "; empty when none is. */
    public String getMissingFields() {
        // Uses the enum constant names in check order, e.g. an empty last name and phone give
        // "LastName, PhoneNumber".
        List<String> names = new ArrayList<>();
        for (AddressFieldType type : getMissingFieldTypes()) {
            names.add(type.name());
        }
        return TextUtils.join(", ", names);
    }

    private List<AddressFieldType> getMissingFieldTypes() {
        // address2 and country are not required and are never listed.
        List<AddressFieldType> missing = new ArrayList<>();
        if (TextUtils.isEmpty(firstName)) missing.add(AddressFieldType.FirstName);
        if (TextUtils.isEmpty(lastName)) missing.add(AddressFieldType.LastName);
        if (TextUtils.isEmpty(address1)) missing.add(AddressFieldType.AddressLine1);
        if (TextUtils.isEmpty(city)) missing.add(AddressFieldType.City);
        if (TextUtils.isEmpty(state)) missing.add(AddressFieldType.State);
        if (TextUtils.isEmpty(postalCode)) missing.add(AddressFieldType.PostalCode);
        if (TextUtils.isEmpty(phoneNumber)) missing.add(AddressFieldType.PhoneNumber);
        return missing;
    }

    public void updateAddressField(AddressFieldType fieldType, String value) {
        switch (fieldType) {
            case FirstName: firstName = value; break;
            case LastName: lastName = value; break;
            case AddressLine1: address1 = value; break;
            case AddressLine2: address2 = value; break;
            case City: city = value; break;
            case State: state = value; break;
            case PostalCode: postalCode = value; break;
            case PhoneNumber: phoneNumber = value; break;
            // Any other field type changes nothing.
            default: break;
        }
    }

    public boolean isSameAddressIgnoringPreferred(Address other) {
        // Null fields match only null, and id and country take no part in the comparison.
        return other != null
                && Objects.equals(firstName, other.firstName)
                && Objects.equals(lastName, other.lastName)
                && Objects.equals(address1, other.address1)
                && Objects.equals(address2, other.address2)
                && Objects.equals(city, other.city)
                && Objects.equals(state, other.state)
                && Objects.equals(postalCode, other.postalCode)
                && Objects.equals(phoneNumber, other.phoneNumber);
    }

    public boolean isSameAddress(Address other) {
        // other may be null here, because the first check returns false before other.preferred is
        // read.
        return isSameAddressIgnoringPreferred(other) && Objects.equals(preferred, other.preferred);
    }

    public String getDisplayedName() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }

    public String getDisplayedCityState() {
        // Example: city "Austin", state "TX" and postal code "78701" give "Austin, TX 78701".
        return (city == null ? "" : city) + ", " + (state == null ? "" : state) + " " + (postalCode == null ? "" : postalCode);
    }

    public String toShortformAddress() {
        return (address1 == null ? "" : address1) + ", " + getDisplayedCityState();
    }

    @Override
    public String toString() {
        // The name is trimmed, so a missing first or last name leaves no stray space. address2
        // gets its own line only when it is non-empty.
        StringBuilder builder = new StringBuilder(getDisplayedName().trim()).append("\n").append(address1 == null ? "" : address1);
        if (!TextUtils.isEmpty(address2)) {
            builder.append("\n").append(address2);
        }
        return builder.append("\n").append(getDisplayedCityState()).toString();
    }
}
