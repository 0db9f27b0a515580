/*
 * Immutable record of one captured network call: its URL, when it was made, whether it succeeded,
 * and an Entry holding the body, headers and error text as strings. Both classes are Serializable,
 * so a record can be passed whole through Java serialization.
 */
package com.lanvolix.ruelala.data.developer;

import java.io.Serializable;
import java.util.Date;

/**
 * Developer tool: one captured API call (URL, time, outcome and its body, headers and error).
 */
public class GnarlesModel implements Serializable {

    private final String requestUrl;
    private final Date requestTimestamp;
    private final boolean successful;
    private final Entry entry;

    public GnarlesModel(String requestUrl, Date requestTimestamp, boolean successful, Entry entry) {
        this.requestUrl = requestUrl;
        this.requestTimestamp = requestTimestamp;
        this.successful = successful;
        this.entry = entry;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Date getRequestTimestamp() {
        // Returns the stored Date itself, so a caller who changes it also changes this record.
        return requestTimestamp;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Entry getEntry() {
        return entry;
    }

    /**
     * Each field is set once in the constructor, and nothing here rejects null.
     */
    public static class Entry implements Serializable {
        private final String body;
        private final String headers;
        private final String error;

        public Entry(String body, String headers, String error) {
            this.body = body;
            this.headers = headers;
            this.error = error;
        }

        public String getBody() {
            return body;
        }

        public String getHeaders() {
            return headers;
        }

        public String getError() {
            return error;
        }
    }
}
