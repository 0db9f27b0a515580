/*
 * Sends three cart calls as Volley requests on the queue given to the constructor: adding items,
 * fetching the cart and updating one reservation's quantity. RequestFactory builds each request so
 * that the reply is parsed as a ResponseWrapper around a Cart. One CartResponseListener serves as
 * both the success and the error listener, so every outcome of a call reaches that listener. The
 * add and fetch requests carry a caller-supplied tag, which lets them be cancelled as a group on
 * the queue.
 */
package com.elronor.android.cart.client;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.Reservation;
import com.elronor.android.json.SharedObjectMapper;
import com.elronor.android.net.ConfigurableJsonRequest;
import com.elronor.android.net.RequestFactory;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.helpers.Util;

public class CartClient {

    private static final String TAG = CartClient.class.getSimpleName();

    private final RequestQueue queue;

    public CartClient(RequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Passes addToCartParameters unchanged to makeFormPostRequest as the request's parameters;
     * their keys and values are not checked here.
     */
    public void addToCart(Context context, Object tag, Map<String, String> addToCartParameters, CartResponseListener responseListener) {
        String url = String.format("%s/cart/add", "https://m.store.example/api/1.0");
        Request request = RequestFactory.makeFormPostRequest(
                url,
                addToCartParameters,
                responseListener,
                responseListener,
                new TypeReference<ResponseWrapper<Cart>>(){});
        // The tag groups this request with others from the same caller, so Volley's cancelAll(tag)
        // can drop them together.
        request.setTag(tag);
        enqueueRequest(request);
    }

    public void fetchCart(Context context, Object tag, CartResponseListener responseListener) {
        String url = String.format("%s/%s", "https://m.store.example", "api/1.0/cart");
        Request request = RequestFactory.makeJsonGetRequest(
                url,
                responseListener,
                responseListener,
                new TypeReference<ResponseWrapper<Cart>>(){});
        request.setTag(tag);
        enqueueRequest(request);
    }

    /**
     * Builds a JSON POST with no body object, then sets the raw body and the cart_id parameter
     * before queuing. No tag is set, unlike the other calls. If serialising the body throws, the
     * exception is reported, no request is queued and the listener gets no callback.
     */
    public void updateReservation(Context context, CartResponseListener responseListener, String cartId, Reservation reservation, int quantity) {
        try {
            String url = String.format("%s/%s", "https://m.store.example", "api/1.0/cart/update");
            ConfigurableJsonRequest request = RequestFactory.makeJsonPostRequest(
                    url,
                    null,
                    responseListener,
                    responseListener,
                    new TypeReference<ResponseWrapper<Cart>>(){});
            // makeUpdatePostBody gives the JSON text already: it is sent as it is, not encoded again.
            request.setBody(makeUpdatePostBody(reservation, quantity).getBytes(StandardCharsets.UTF_8));
            // cartId travels in a separate parameter map rather than inside the JSON body.
            request.setParams(makeCartIdUrlParams(cartId));
            enqueueRequest(request);
        } catch (JsonProcessingException exception) {
            Util.report(TAG, exception);
        }
    }

    private void enqueueRequest(Request request) {
        queue.add(request);
    }

    /**
     * The map is sized for its single entry; a null cartId is stored as it is.
     */
    private Map<String, String> makeCartIdUrlParams(String cartId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("cart_id", cartId);
        return params;
    }

    /**
     * @return JSON representation of the request body.
     * @throws JsonProcessingException
     */
    public String makeUpdatePostBody(Reservation reservation, int quantity) throws JsonProcessingException {
        // The body is a JSON array holding one object whose four values are all strings. For
        // example, quantity 2 gives
        // [{"quantity":"2","product_id":"…","sku_id":"…","sale_id":"…"}], with key order left to
        // HashMap. product_id and sale_id come from the product, and sku_id from its default
        // look's default sku via Reservation.getSku.
        Map<String, String> params = new HashMap<>();
        params.put("quantity", Integer.toString(quantity));
        params.put("product_id", Long.toString(reservation.getProduct().getId()));
        params.put("sku_id", Long.toString(reservation.getSku().getId()));
        params.put("sale_id", Long.toString(reservation.getProduct().getSaleId()));
        List<Map<String, String>> listOfParams = Lists.newArrayList(params);
        return SharedObjectMapper.getInstance().writeValueAsString(listOfParams);
    }
}
