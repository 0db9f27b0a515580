/*
 * Generic envelope that Jackson builds through the no-argument constructor: the JSON "request" key
 * fills request, data holds the typed payload and timestamp a Joda DateTime. Unknown keys are
 * ignored, so extra server fields don't fail parsing.
 */
package com.elronor.android.base.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseWrapper<T> {

    private static final String TAG = ResponseWrapper.class.getSimpleName();

    @JsonProperty("request")
    private String request;

    private T data;

    private DateTime timestamp;

    @SuppressWarnings("UnusedDeclaration") // Auto deserialization
    public ResponseWrapper() {}

    public String getRequestPath() {
        return request;
    }

    public T getData() {
        return data;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // The output is labelled with TAG and leaves timestamp out.
        return Objects.toStringHelper(TAG)
                .add("request", request)
                .add("data", data)
                .toString();
    }
}
