/*
 * Unchecked exception, optionally with a message, that can be thrown from Rx lambdas without a
 * throws clause.
 */
package com.lanvolix.ruelala.data.remote.exception;

public class ApiAuthException extends RuntimeException {

    public ApiAuthException() {
        super();
    }

    public ApiAuthException(String message) {
        super(message);
    }
}
