/*
 * Starts an asynchronous GET for the server clock and returns a future that will hold the parsed
 * Clock or the error. The future acts as both the success and the error listener, and it is linked
 * to the queued request so cancelling it cancels the request.
 */
package com.elronor.android.time.client;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.elronor.android.net.HttpHeadersFactory;
import com.elronor.android.net.SharedRequestQueue;

public class ClockClient {
    public RequestFuture<Clock> getClock() {
        String url = String.format("%s/%s", "http://m.storefront.example", "api/clock");
        RequestFuture<Clock> future = RequestFuture.newFuture();
        ClockRequest clockRequest = new ClockRequest(url, future, future)
                .setHeaders(HttpHeadersFactory.makeHeaders(url));
        // High priority moves it ahead of normal requests in the shared queue.
        clockRequest.setPriority(Request.Priority.HIGH);

        future.setRequest(SharedRequestQueue.getInstance().add(clockRequest));

        return future;
    }
}
