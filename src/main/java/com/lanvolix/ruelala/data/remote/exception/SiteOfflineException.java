/*
 * Unchecked exception that applyGeneralRetryWhen in RetryTransformer never retries; it takes an
 * optional message.
 */
package com.lanvolix.ruelala.data.remote.exception;

public class SiteOfflineException extends RuntimeException {

    public SiteOfflineException() {
        super();
    }

    public SiteOfflineException(String message) {
        super(message);
    }
}
