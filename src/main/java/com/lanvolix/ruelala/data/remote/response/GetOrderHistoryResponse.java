/*
 * API answer whose data field is a list of Order records.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.order.Order;
import java.util.List;

public class GetOrderHistoryResponse extends DataResponse<List<Order>> {
}
