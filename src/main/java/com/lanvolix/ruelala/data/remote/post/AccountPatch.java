/*
 * The builder fills one AccountPatch created with it, and build hands back that same instance.
 * Setters called after build therefore still change the patch, and fields never set stay null.
 */
package com.lanvolix.ruelala.data.remote.post;

/**
 * Changes to the member's account; only the fields set are sent.
 */
public class AccountPatch {
    public String firstName;
    public String lastName;
    public String email;
    public String password;

    public static class AccountPatchBuilder {
        private final AccountPatch patch = new AccountPatch();

        public AccountPatchBuilder setFirstName(String firstName) {
            patch.firstName = firstName;
            return this;
        }

        public AccountPatchBuilder setLastName(String lastName) {
            patch.lastName = lastName;
            return this;
        }

        public AccountPatchBuilder setEmail(String email) {
            patch.email = email;
            return this;
        }

        public AccountPatchBuilder setPassword(String password) {
            patch.password = password;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a second build call returns
         * the identical object.
         */
        public AccountPatch build() {
            return patch;
        }
    }
}
