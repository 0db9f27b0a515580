/*
 * Body of a cart update: the quantity wanted for the item named by skuContextId.
 */
package com.lanvolix.ruelala.data.remote.post;

public class UpdateCartPut {
    public int quantity;
    public String skuContextId;
}
