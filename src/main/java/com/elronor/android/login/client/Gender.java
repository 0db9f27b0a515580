/*
 * Gender choices for registration, each with the short code sent as the user[gender] form field.
 */
package com.elronor.android.login.client;

public enum Gender {
    MALE("m"),
    FEMALE("f");

    private String regCode;

    Gender(String regCode) {
        this.regCode = regCode;
    }

    public String getRegCode() {
        return regCode;
    }
}
