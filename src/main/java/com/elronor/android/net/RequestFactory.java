/*
 * Static builders for Volley requests: an anonymous form POST whose JSON reply is parsed with the
 * shared Jackson mapper, and JSON GET and POST requests built on ConfigurableJsonRequest. All
 * three use HIGH priority, take their headers from HttpHeadersFactory and wait 10000 ms with
 * backoff 1. Only the GET is cached and allowed three retries.
 */
package com.elronor.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.json.SharedObjectMapper;

import java.io.IOException;
import java.util.Map;

public class RequestFactory {

    public static <T> Request<T> makeFormPostRequest(final String url,
                                                     final Map<String, String> parameters,
                                                     final Response.Listener<T> listener,
                                                     Response.ErrorListener errorListener,
                                                     final TypeReference<T> reference) {
        // The error listener goes to Request. The success listener is captured and called from
        // deliverResponse, which Volley invokes only after parseNetworkResponse succeeds.
        Request<T> request = new Request<T>(Request.Method.POST, url, errorListener) {
            @Override
            protected void deliverResponse(T response) {
                listener.onResponse(response);
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                Response<T> result;

                try {
                    result = Response.success(SharedObjectMapper.getInstance().<T>readValue(response.data, reference),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (IOException io) {
                    result = Response.error(new ParseError(io));
                }

                return result;
            }

            @Override
            public Priority getPriority() {
                return Request.Priority.HIGH;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are rebuilt on every call, so the User-Agent is computed again each
                // time.
                return HttpHeadersFactory.makeHeaders(url);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getBody is not overridden, so Volley encodes these parameters as a URL-encoded
                // form body.
                return parameters;
            }
        };

        // DefaultRetryPolicy adds timeout times backoff on each retry, so the single retry waits
        // 20000 ms after the first 10000 ms try.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, // timeout ms
                1, // number of retries
                1f // backoff
        )).setShouldCache(false);

        return request;
    }

    /**
     * Factory method for a cached JSON GET request.
     * @param listener the listener for the response
     * @param errorListener the listener for errors
     * @return the new request
     */
    public static <T> ConfigurableJsonRequest<T> makeJsonGetRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener, final TypeReference<T> reference) {
        // With three retries and backoff 1, the timeouts grow as 10000, 20000, 40000 and 80000 ms.
        ConfigurableJsonRequest<T> request = new ConfigurableJsonRequest<T>(ConfigurableJsonRequest.Method.GET, url, listener, errorListener, reference);

        // The ConfigurableJsonRequest setters must come before setRetryPolicy, which returns a
        // plain Request, and setShouldCache ends the chain.
        request.setPriority(Request.Priority.HIGH)
                .setHeaders(HttpHeadersFactory.makeHeaders(url))
                .setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f))
                .setShouldCache(true);

        return request;
    }

    public static <T> ConfigurableJsonRequest<T> makeJsonPostRequest(String url, Object toPost, Response.Listener<T> listener, Response.ErrorListener errorListener, final TypeReference<T> reference)
            throws JsonProcessingException {

        ConfigurableJsonRequest<T> request = new ConfigurableJsonRequest<T>(ConfigurableJsonRequest.Method.POST, url,
                listener, errorListener, reference);

        // setBody serializes toPost before the request is returned, so a serialization error is
        // thrown here, before anything can be queued.
        request.setPriority(Request.Priority.HIGH)
                .setBody(toPost)
                .setHeaders(HttpHeadersFactory.makeHeaders(url))
                .setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f))
                .setShouldCache(false);

        return request;
    }
}
