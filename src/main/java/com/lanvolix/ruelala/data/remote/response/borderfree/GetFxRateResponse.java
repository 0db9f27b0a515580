/*
 * API answer whose data field is parsed as an FxRate.
 */
package com.lanvolix.ruelala.data.remote.response.borderfree;

import com.lanvolix.ruelala.data.model.borderfree.FxRate;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class GetFxRateResponse extends DataResponse<FxRate> {
}
