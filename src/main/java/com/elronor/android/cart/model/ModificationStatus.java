/*
 * Holds the code and description of the server's outcome for a cart change, read from JSON and
 * parcelable so it can pass between components. Callers classify the outcome by code alone:
 * wasSuccessful checks for "success" without regard to case, while the inventory and logout codes
 * are matched in CartResponseListener and Cart. Equality and hashing both use the two fields.
 */
package com.elronor.android.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModificationStatus implements Parcelable {

    @JsonIgnore
    private static final String TAG = ModificationStatus.class.getSimpleName();

    private String code;
    private String description;

    public ModificationStatus() {
    }

    public ModificationStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null code gives false, because equalsIgnoreCase returns false for a null argument;
     * "Success" and "SUCCESS" both give true.
     */
    public boolean wasSuccessful() {
        return "success".equalsIgnoreCase(getCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.description);
    }

    /**
     * Reads code, then description, matching writeToParcel. Changing the order on only one side
     * swaps the two values.
     */
    private ModificationStatus(Parcel in) {
        this.code = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<ModificationStatus> CREATOR = new Parcelable.Creator<ModificationStatus>() {
        @Override
        public ModificationStatus createFromParcel(Parcel source) {
            return new ModificationStatus(source);
        }

        @Override
        public ModificationStatus[] newArray(int size) {
            return new ModificationStatus[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return this == o ||
                o instanceof ModificationStatus &&
                        Objects.equal(this.code, ((ModificationStatus) o).code) &&
                        Objects.equal(this.description, ((ModificationStatus) o).description);
    }

    /**
     * The hash covers the same two fields that equals compares, so equal statuses always share a
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(code, description);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("code", code)
                .add("description", description)
                .toString();
    }
}
