// Stand-in for the Braintree Android SDK v4 (billing service): UserCanceledException.
package com.braintreepayments.api;

public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
