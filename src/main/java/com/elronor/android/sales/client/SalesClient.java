/*
 * Starts an asynchronous GET of the sales endpoint on the shared Volley queue and returns a future
 * that the caller blocks on for the parsed response, which is mapped into StoresResponseMapping.
 */
package com.elronor.android.sales.client;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;

import java.util.concurrent.Future;

public class SalesClient {

    public Future<ResponseWrapper<StoresResponseMapping>> getSales() {
        final String url = String.format("%s/sales", "https://m.store.example/api/1.0");

        final RequestFuture<ResponseWrapper<StoresResponseMapping>> future = RequestFuture.newFuture();
        // The same future serves as both success and error listener, so a failed request shows up
        // from get() as an ExecutionException.
        Request<?> request = RequestFactory.makeJsonGetRequest(url,
                future,
                future,
                new TypeReference<ResponseWrapper<StoresResponseMapping>>() {
                });

        // setRequest ties the queued request to the future, so cancelling the future also cancels
        // the request.
        future.setRequest(SharedRequestQueue.getInstance().add(request));
        return future;
    }
}
