// Stand-in for the Braintree Android SDK v3 (billing service that can't run here): exceptions.InvalidArgumentException.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
