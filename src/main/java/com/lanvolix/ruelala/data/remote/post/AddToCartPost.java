/*
 * Request body carrying a quantity, a skuContextId and the context it came from, all set by the
 * constructor and left public and mutable.
 */
package com.lanvolix.ruelala.data.remote.post;

public class AddToCartPost {
    public int quantity;
    public String skuContextId;
    public AddToCartPostContext context;

    public AddToCartPost(int quantity, String skuContextId, AddToCartPostContext context) {
        this.quantity = quantity;
        this.skuContextId = skuContextId;
        this.context = context;
    }
}
