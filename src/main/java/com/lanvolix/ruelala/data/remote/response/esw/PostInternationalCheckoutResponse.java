/*
 * API answer whose data field is parsed as an InternationalCheckout model.
 */
package com.lanvolix.ruelala.data.remote.response.esw;

import com.lanvolix.ruelala.data.model.esw.InternationalCheckout;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class PostInternationalCheckoutResponse extends DataResponse<InternationalCheckout> {
}
