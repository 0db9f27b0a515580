/*
 * Holds a postal shipping address, parsed from JSON by Jackson and passed between Android
 * components as a Parcelable. Each getter runs its stored string through
 * StringUtils.emptyToAbsent. The two combined getters use those Optionals only to decide whether
 * to produce anything, then format the raw fields. Parcel writing and reading share a fixed field
 * order, and equals, hashCode and toString cover all ten fields.
 */
package com.elronor.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShippingAddress implements Parcelable {

    private static final String TAG = ShippingAddress.class.getSimpleName();

    private String country;
    private String city;
    private String lastName;
    private String firstName;
    /**
     * Binds the JSON key line_1 to this field; line_2 and line_3 below follow the same pattern.
     */
    @JsonProperty("line_1")
    private String line1;
    @JsonProperty("line_2")
    private String line2;
    @JsonProperty("line_3")
    private String line3;
    private String phone;
    private String state;
    private String zip;

    /**
     * Jackson's no-arg entry point; every field starts as null until the input fills it.
     */
    public ShippingAddress() {
    }

    /**
     * Stores each value as given, without changing or checking it.
     */
    public ShippingAddress(final String country, final String city, final String lastName, final String firstName,
            final String line1, final String line2, final String line3, final String phone, final String state,
            final String zip) {
        this.country = country;
        this.city = city;
        this.lastName = lastName;
        this.firstName = firstName;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.phone = phone;
        this.state = state;
        this.zip = zip;
    }

    public Optional<String> getCountry() {
        return StringUtils.emptyToAbsent(country);
    }

    public Optional<String> getCity() {
        return StringUtils.emptyToAbsent(city);
    }

    public Optional<String> getLastName() {
        return StringUtils.emptyToAbsent(lastName);
    }

    public Optional<String> getFirstName() {
        return StringUtils.emptyToAbsent(firstName);
    }

    public Optional<String> getLine1() {
        return StringUtils.emptyToAbsent(line1);
    }

    public Optional<String> getLine2() {
        return StringUtils.emptyToAbsent(line2);
    }

    public Optional<String> getLine3() {
        return StringUtils.emptyToAbsent(line3);
    }

    public Optional<String> getPhone() {
        return StringUtils.emptyToAbsent(phone);
    }

    public Optional<String> getState() {
        return StringUtils.emptyToAbsent(state);
    }

    public Optional<String> getZip() {
        return StringUtils.emptyToAbsent(zip);
    }

    /**
     * Returns absent only when both name getters report absent. Otherwise it formats the raw
     * fields with one space between them; for example firstName "A" and lastName "B" give "A B".
     */
    public Optional<String> getFullName() {
        if ((!getFirstName().isPresent()) && (!getLastName().isPresent())) {
            return Optional.absent();
        }
        return Optional.of(String.format("%s %s", firstName, lastName));
    }

    /**
     * Returns absent only when city, state and zip are all absent. Otherwise it joins the three
     * raw fields with a comma and space; for example "A", "B" and "C" give "A, B, C".
     */
    public Optional<String> getCityStateZip() {
        if ((!getCity().isPresent()) && (!getState().isPresent()) && (!getZip().isPresent())) {
            return Optional.absent();
        }

        return Optional.of(String.format("%s, %s, %s", city, state, zip));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes country, city, lastName, firstName and the remaining fields in a fixed order, with
     * last name ahead of first. The Parcel constructor must read them in exactly this sequence.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(line3);
        dest.writeString(phone);
        dest.writeString(state);
        dest.writeString(zip);
    }

    /**
     * Required by the Parcelable contract; Android looks up this exact static field name, for
     * example when PhysicalShipment reads its nested address.
     */
    public static final Parcelable.Creator<ShippingAddress> CREATOR = new Parcelable.Creator<ShippingAddress>() {

        @Override
        public ShippingAddress createFromParcel(final Parcel source) {
            return new ShippingAddress(source);
        }

        @Override
        public ShippingAddress[] newArray(final int size) {
            return new ShippingAddress[size];
        }

    };

    /**
     * Mirror of writeToParcel. All ten values are strings, so swapping any two reads would quietly
     * exchange those fields instead of failing.
     */
    private ShippingAddress(final Parcel in) {
        this.country = in.readString();
        this.city = in.readString();
        this.lastName = in.readString();
        this.firstName = in.readString();
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.line3 = in.readString();
        this.phone = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
    }

    /**
     * Compares all ten raw fields with null-safe equality; the instanceof check means a subclass
     * instance can compare equal as well.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ShippingAddress)) return false;
        final ShippingAddress rhs = (ShippingAddress) o;
        return Objects.equal(this.country, rhs.country)
                && Objects.equal(this.city, rhs.city)
                && Objects.equal(this.lastName, rhs.lastName)
                && Objects.equal(this.firstName, rhs.firstName)
                && Objects.equal(this.line1, rhs.line1)
                && Objects.equal(this.line2, rhs.line2)
                && Objects.equal(this.line3, rhs.line3)
                && Objects.equal(this.phone, rhs.phone)
                && Objects.equal(this.state, rhs.state)
                && Objects.equal(this.zip, rhs.zip);
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(country, city, lastName, firstName, line1, line2, line3, phone, state, zip);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("country", country)
                .add("city", city)
                .add("lastName", lastName)
                .add("firstName", firstName)
                .add("line 1", line1)
                .add("line 2", line2)
                .add("line 3", line3)
                .add("phone", phone)
                .add("state", state)
                .add("zip", zip)
                .toString();
    }

}
