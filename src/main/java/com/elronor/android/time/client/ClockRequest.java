/*
 * Volley request that reads the response body as a UTC timestamp in "yyyy-MM-dd HH:mm:ss" form and
 * turns it into a Clock. The Clock's timer starts when parsing happens, so later reads add the
 * time elapsed since then. Parse and encoding failures become a ParseError, which Volley sends to
 * the error listener. Headers and priority are set through chained setters before the request is
 * queued.
 */
package com.elronor.android.time.client;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ClockRequest extends Request<Clock> {

    private final Response.Listener<Clock> mListener;
    private Map<String, String> headers;
    private final DateTimeFormatter dateTimeFormatter;
    private Priority priority;

    public ClockRequest(String url, Response.Listener<Clock> listener, Response.ErrorListener errorListener) {

        super(Method.GET, url, errorListener);
        this.mListener = listener;

        // UTC zone, so the text is read as UTC whatever the device's time zone is.
        this.dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
        // Default priority until setPriority is called.
        this.priority = Priority.NORMAL;
    }

    @Override
    protected void deliverResponse(Clock clock) {
        mListener.onResponse(clock);
    }

    @Override
    protected Response<Clock> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<Clock> response;
        try {
            // Decodes the body with the charset from the response's Content-Type header.
            String responseDateText = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // trim lets a body with surrounding whitespace or a trailing newline still parse; text
            // that does not match the pattern throws IllegalArgumentException.
            long currentMillis = dateTimeFormatter.parseMillis(responseDateText.trim());
            // The server time is captured here, so network delay after parsing is counted by the
            // Clock's timer.
            Clock clock = new Clock(currentMillis);
            response = Response.success(clock, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException | UnsupportedOperationException | IllegalArgumentException e) {
            // Sent to the error listener, so the waiting future fails with an ExecutionException.
            response = Response.error(new ParseError(e));
        }
        return response;
    }

    public ClockRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public ClockRequest setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    //Interrogators

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
