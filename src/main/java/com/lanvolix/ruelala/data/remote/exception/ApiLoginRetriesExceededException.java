/*
 * Unchecked exception with an optional message; as a RuntimeException it needs no throws clause
 * anywhere.
 */
package com.lanvolix.ruelala.data.remote.exception;

public class ApiLoginRetriesExceededException extends RuntimeException {

    public ApiLoginRetriesExceededException() {
        super();
    }

    public ApiLoginRetriesExceededException(String message) {
        super(message);
    }
}
