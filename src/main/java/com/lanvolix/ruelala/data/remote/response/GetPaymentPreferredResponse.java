/*
 * API answer whose data field is a single BraintreePaymentMethod.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;

public class GetPaymentPreferredResponse extends DataResponse<BraintreePaymentMethod> {
}
