/*
 * API answer whose data field is parsed as a BorderfreeCheckout model.
 */
package com.lanvolix.ruelala.data.remote.response.borderfree;

import com.lanvolix.ruelala.data.model.borderfree.BorderfreeCheckout;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class PostBorderfreeCheckoutResponse extends DataResponse<BorderfreeCheckout> {
}
