/*
 * API answer whose data field is parsed as a CartCount.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.cart.CartCount;

public class GetCartItemCountResponse extends DataResponse<CartCount> {
}
