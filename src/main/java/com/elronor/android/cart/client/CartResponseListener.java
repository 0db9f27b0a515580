/*
 * Turns the replies to any cart request into calls on hooks that subclasses can override. Volley
 * errors go to a StandardResponseErrorListener, whose three callbacks forward to onNetworkError,
 * onAuthenticationFailure and onErrorOccurred. A parsed reply is sorted by the cart's modification
 * status. Success or no status saves the cart to preferences and calls onSuccess. An inventory or
 * limit code saves it and calls onInventoryError. Any other status is sent to the error listener
 * as an AuthFailureError. Every hook is empty by default.
 */
package com.elronor.android.cart.client;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.ModificationStatus;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.storage.GiltSharedPreferences;
import com.google.common.base.Optional;

/**
 * Response listener for any kind cart requests.
 */
public class CartResponseListener implements Response.ErrorListener, Response.Listener<ResponseWrapper<Cart>> {

    /**
     * Holds the application context rather than the one passed in, so a pending listener keeps no
     * reference to an activity.
     */
    private final Context context;

    /**
     * StandardResponseErrorListener decides which of its callbacks a VolleyError reaches; each
     * override here only calls the matching hook on this listener.
     */
    private StandardResponseErrorListener delegateErrorListener = new StandardResponseErrorListener("CART") {
        @Override
        protected void onNetworkError() {
            CartResponseListener.this.onNetworkError();
        }

        @Override
        protected void onAuthenticationFailure() {
            CartResponseListener.this.onAuthenticationFailure();
        }

        @Override
        protected void onErrorOccurred() {
            CartResponseListener.this.onErrorOccurred();
        }
    };

    public CartResponseListener(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Methods for subclasses to implement specialized handling of error cases.
     */
    protected void onSuccess(Cart cart) {

    }

    protected void onInventoryError(Cart cart, ModificationStatus modificationStatus) {

    }

    protected void onAuthenticationFailure() {

    }

    protected void onNetworkError() {

    }

    protected void onErrorOccurred() {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.delegateErrorListener.onErrorResponse(error);
    }

    @Override
    public void onResponse(ResponseWrapper<Cart> wrappedCart) {
        Cart cart = wrappedCart.getData();
        Optional<ModificationStatus> modificationStatusOptional = cart.getModificationStatus();
        // Example: the code "out_of_stock" is present but is not success, so isSuccess is false
        // and isInventoryOrLimit is true, and the cart is saved. The code "failure" matches
        // neither check and ends as an authentication failure.
        if (isSuccess(modificationStatusOptional)) {
            saveToDisk(cart);
            onSuccess(cart);
        } else if (isInventoryOrLimit(modificationStatusOptional)) {
            // Inventory issue or limit reached
            saveToDisk(cart);
            onInventoryError(cart, modificationStatusOptional.get());
        } else {
            // Authentication issue
            this.delegateErrorListener.onErrorResponse(new AuthFailureError());
        }
    }

    /**
     * The success check ignores case through wasSuccessful, so "SUCCESS" also counts.
     */
    public static boolean isSuccess(Optional<ModificationStatus> modificationStatusOptional) {
        // Successful when there is not status, or when the status is success.
        // If there is a failure status code, it will be handled as an error case, e.g. if user was logged out.
        return !modificationStatusOptional.isPresent() || modificationStatusOptional.get().wasSuccessful();
    }

    /**
     * Unlike wasSuccessful, these four codes are matched case-sensitively; an absent status or a
     * null code gives false.
     */
    public static boolean isInventoryOrLimit(Optional<ModificationStatus> modificationStatusOptional) {
        boolean isInventoryOrLimit = false;
        if (modificationStatusOptional.isPresent()) {
            String code = modificationStatusOptional.get().getCode();
            isInventoryOrLimit = TextUtils.equals("cart_full", code)
                    || TextUtils.equals("partial_add", code)
                    || TextUtils.equals("out_of_stock", code)
                    || TextUtils.equals("sku_limit_exceeded", code);
        }
        return isInventoryOrLimit;
    }

    /**
     * A new preferences wrapper is made for each save. The stored cart is the server's reply even
     * when its status reports an inventory problem.
     */
    private void saveToDisk(Cart cart) {
        GiltSharedPreferences prefs = new GiltSharedPreferences(this.context);
        prefs.setCurrentCart(cart);
    }
}
