/*
 * API answer whose data field is a list of BraintreePaymentMethod entries.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;
import java.util.List;

public class GetPaymentsResponse extends DataResponse<List<BraintreePaymentMethod>> {
}
