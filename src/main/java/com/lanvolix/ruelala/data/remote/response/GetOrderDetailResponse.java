/*
 * API answer whose data field is parsed as an OrderDetail.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.order.OrderDetail;

public class GetOrderDetailResponse extends DataResponse<OrderDetail> {
}
