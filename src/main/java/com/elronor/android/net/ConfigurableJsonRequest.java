/*
 * A Volley JSON request whose priority, headers, body and form parameters are set through chained
 * setters and returned by the overridden getters that Volley calls when it sends the request. The
 * body comes either as raw bytes or as an object serialized at once by the shared Jackson mapper.
 * The response is parsed into the type named by the TypeReference, and a parse failure is
 * delivered as a ParseError. RequestFactory builds the configured instances.
 */
package com.elronor.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.json.SharedObjectMapper;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * A simple extension to {@link com.android.volley.toolbox.JsonRequest} enabling users to specify all of <code>Request</code>'s
 * configurable elements. No assumptions are made about initial values of the various properties including
 * anything returned from getters (ex: headers, body, parameters).
 *
 * Use {@link com.elronor.android.net.RequestFactory} to get configured instances of this class. Jackson is used for
 * deserialization.
 */
public class ConfigurableJsonRequest<T> extends JsonRequest<T> {

    private Request.Priority priority = Request.Priority.NORMAL;

    /**
     * The default is an immutable empty map, so getHeaders returns non-null unless setHeaders is
     * given null.
     */
    private Map<String, String> headers = Collections.emptyMap();
    /**
     * Both fields start as null, so getParams and getBody return null until they are set.
     */
    private Map<String, String> parameters;
    private byte[] body;
    private TypeReference<T> reference;

    public ConfigurableJsonRequest(int method, String url, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener, TypeReference<T> reference) {
        // The empty string passed to super is ignored when sending, because getBody is overridden
        // to return the stored body field.
        super(method, url, "", listener, errorListener);
        this.reference = reference;
    }

    /**
     * Each setter returns this for chaining. The raw return type drops T, so a chain gets T back
     * only by ending on the original reference.
     */
    public ConfigurableJsonRequest setPriority(Request.Priority priority) {
        this.priority = priority;
        return this;
    }

    public ConfigurableJsonRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ConfigurableJsonRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * The object is serialized now, so later changes to it are not sent. If serialization fails,
     * the JsonProcessingException reaches the caller and body keeps its earlier value.
     */
    public ConfigurableJsonRequest setBody(Object body) throws JsonProcessingException {
        this.body = SharedObjectMapper.getInstance().writeValueAsBytes(body);
        return this;
    }

    public ConfigurableJsonRequest setParams(Map<String, String> params) {
        this.parameters = params;
        return this;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        try {
            // Cache headers are taken from the response so that a cached GET entry follows the
            // server's caching headers.
            result = Response.success(SharedObjectMapper.getInstance().<T>readValue(response.data, reference),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException io) {
            // JsonProcessingException is an IOException, so malformed JSON also ends up here as a
            // ParseError.
            result = Response.error(new ParseError(io));
        }

        return result;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return parameters;
    }

    @Override
    public String toString() {
        String result;

        try {
            // getParams and getHeaders declare AuthFailureError. If they throw it, the stack trace
            // is printed and the plain Request string is used.
            result = Objects.toStringHelper(this)
                    .add("method", getMethod())
                    .add("url", getUrl())
                    .add("params", getParams())
                    .add("body", getBody())
                    .add("headers", getHeaders())
                    .toString();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
            result = super.toString();
        }

        return result;
    }
}
