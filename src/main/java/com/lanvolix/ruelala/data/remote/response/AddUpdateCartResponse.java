/*
 * API answer whose data field is parsed as a Cart.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.cart.Cart;

public class AddUpdateCartResponse extends DataResponse<Cart> {
}
