/*
 * Value type for a country, built empty or with both values, compared and hashed by code and name
 * together, and sent between Android components as a Parcel holding its two strings in a fixed
 * order.
 */
package com.elronor.android.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

/**
 * The user's country as the login response gives it: an ISO code and a display name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country implements Parcelable {
    private static final String TAG = Country.class.getSimpleName();

    private String code;
    private String name;

    public Country() {
    }

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so the field checks run only when o is a Country; null fields
        // compare equal through Objects.equal.
        return this == o || o instanceof Country
                && Objects.equal(this.code, ((Country) o).code)
                && Objects.equal(this.name, ((Country) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code, name);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("code", code).add("name", name).toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the answer is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read becomes code and
            // the second name, matching writeToParcel's order.
            return new Country(source.readString(), source.readString());
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
