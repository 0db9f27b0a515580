/*
 * Checked exception type whose three constructors pass a message, a cause, or both straight to
 * Exception, so any method that throws it must declare it and callers must catch or declare it.
 */
package com.elronor.android.exceptions;

public class JsonCorruptException extends Exception {

    // TODO: Make this unique?
    private static final long serialVersionUID = 1L;

    public JsonCorruptException(String detailMessage,  Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JsonCorruptException(Throwable throwable) {
        super(throwable);
    }

    public JsonCorruptException(String detailMessage) {
        super(detailMessage);
    }
}
