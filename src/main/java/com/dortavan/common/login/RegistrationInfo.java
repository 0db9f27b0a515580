/*
 * Mutable holder for sign-up details, defaulting to unknown gender, empty names and email opt-in
 * turned on.
 */
package com.dortavan.common.login;

public class RegistrationInfo {
    public String emailAddress;
    public String password;
    public GenderType genderType = GenderType.UNKNOWN;
    public String firstName = "";
    public String lastName = "";
    public boolean emailOptIn = true;
    public String socialAccountGuid;
    public String socialAccountType;
    public String socialProviderGuid;

    public RegistrationInfo() {
    }

    public enum GenderType {
        MALE("M"),
        FEMALE("F"),
        UNKNOWN("U");

        private final String identifier;

        GenderType(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }
    }

    /**
     * Returns the one-letter gender code, "U" until genderType is changed; a null genderType
     * throws a NullPointerException here.
     */
    public String getGenderString() {
        return genderType.identifier;
    }
}
