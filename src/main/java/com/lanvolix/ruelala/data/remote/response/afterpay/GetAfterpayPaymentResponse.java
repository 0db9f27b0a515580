/*
 * API answer whose data field is parsed as an AfterpayPaymentData model.
 */
package com.lanvolix.ruelala.data.remote.response.afterpay;

import com.lanvolix.ruelala.data.model.afterpay.AfterpayPaymentData;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class GetAfterpayPaymentResponse extends DataResponse<AfterpayPaymentData> {
}
