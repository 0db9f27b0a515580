/*
 * Models a ship-to country with its name, country code, currency code and a popular flag, and
 * gives it value equality over all four fields.
 */
package com.lanvolix.ruelala.data.model.borderfree;

import java.util.Objects;

/**
 * A ship-to country of the Borderfree proxy; popular countries are listed first.
 */
public class Country {

    private static final String US_CODE = "US";

    public String countryName = "";
    public String countryCode = "";
    public String currencyCode = "";
    public boolean popular;

    /**
     * Leaves the three strings empty and popular false.
     */
    public Country() {
    }

    public Country(String countryName, String countryCode, String currencyCode, boolean popular) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
        this.popular = popular;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Compares case-insensitively, so "us" also counts; a null countryCode gives false rather than
     * throwing.
     */
    public boolean isUSA() {
        return US_CODE.equalsIgnoreCase(countryCode);
    }

    public boolean isNotUSA() {
        return !isUSA();
    }

    /**
     * Equality and hashCode use the same four fields, so two entries that differ only in popular
     * are distinct; Objects.equals tolerates null fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Country)) return false;
        Country other = (Country) o;
        return popular == other.popular && Objects.equals(countryName, other.countryName)
                && Objects.equals(countryCode, other.countryCode) && Objects.equals(currencyCode, other.currencyCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryName, countryCode, currencyCode, popular);
    }
}
