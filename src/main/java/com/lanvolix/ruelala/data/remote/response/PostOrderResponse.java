/*
 * API answer whose data field is parsed as a CompletedOrder.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.order.CompletedOrder;

public class PostOrderResponse extends DataResponse<CompletedOrder> {
}
