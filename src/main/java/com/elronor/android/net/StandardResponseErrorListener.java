package com.elronor.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.elronor.android.util.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutionException;

/**
 * Standard error listener designed to be extended such that the <code>onErrorOccurred</code> callback methods can be
 * overridden to implement the desired behavior. Before the callbacks, a short description of the error is written to
 * the logs at the appropriate level.
 */
public class StandardResponseErrorListener implements Response.ErrorListener {

    private static final String TAG = StandardResponseErrorListener.class.getSimpleName();

    /** Description of the request; used only in logging */
    private final String requestName;

    /** Stores the class being parsed into; used only in logging */
    private final Class mappingClass;

    public StandardResponseErrorListener(String requestName){
        this(requestName, null);
    }

    public StandardResponseErrorListener(String requestName, Class mappingClass){
        Preconditions.checkNotNull(requestName);

        this.requestName = requestName;
        this.mappingClass = mappingClass;
    }

    /**
     * Unwraps the cause of a future-based call so it goes through the same classification. Causes
     * that are not VolleyErrors are wrapped in one.
     */
    public void onErrorResponse(ExecutionException exEx) {
        Throwable cause = exEx.getCause();
        VolleyError volleyError;

        if (cause instanceof VolleyError) {
            volleyError = VolleyError.class.cast(cause);
        } else {
            volleyError = new VolleyError(cause);
        }

        onErrorResponse(volleyError);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The first matching test wins, so branch order decides the callback for an error that
        // matches several tests. Each error triggers exactly one hook.
        if (isAuthenticationError(error)) {
            Logger.warn(TAG, "authentication failure", error);
            onAuthenticationFailure();
        } else if (isNetworkError(error)) {
            String msg = String.format("%s request failed to due poor network connection", requestName);
            Logger.warn(TAG, msg, error);
            onNetworkError();
        } else if (isParserError(error)) {
            // With no mapping class given, the log shows "N/A".
            String className = mappingClass != null ? mappingClass.getCanonicalName() : "N/A";
            reportError("Unable to parse json for class: " + className, error);
            onErrorOccurred();
        } else if (error instanceof ServerError) {
            String msg = String.format("%s request failed to due to server error", requestName);
            Logger.error(TAG, msg, error);
            onErrorOccurred();
        } else if (error.getCause() instanceof MalformedURLException) {
            reportError("Bad url", error);
            onErrorOccurred();
        } else {
            reportError("An unknown error occurred", error);
            onErrorOccurred();
        }
    }

    protected void reportError(String context, VolleyError error) {
        String msg = String.format("%s request failed. %s", requestName, context);
        Logger.report(TAG, msg, error);
    }

    private boolean isAuthenticationError(VolleyError error) {
        return (error instanceof AuthFailureError);
    }

    private boolean isNetworkError(VolleyError error) {
        // Any error whose cause is an IOException counts as a network error, whatever its own
        // type, unless it is a parse error or its cause is a malformed URL.
        return (error instanceof NoConnectionError || error instanceof NetworkError ||
                error instanceof TimeoutError || (error.getCause() instanceof IOException
                && !isParserError(error) && !(error.getCause() instanceof MalformedURLException)));
    }

    private boolean isParserError(VolleyError error) {
        return (error instanceof ParseError || error.getCause() instanceof JsonProcessingException);
    }

    /**
     * No-op hooks for subclasses to override. Logging has already happened before they run.
     */
    protected void onNetworkError() {}

    protected void onAuthenticationFailure() {}

    protected void onErrorOccurred() {}
}
