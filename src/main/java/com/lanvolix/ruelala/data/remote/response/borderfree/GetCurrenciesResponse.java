/*
 * API answer whose data field is parsed as a CurrenciesData model.
 */
package com.lanvolix.ruelala.data.remote.response.borderfree;

import com.lanvolix.ruelala.data.model.borderfree.CurrenciesData;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class GetCurrenciesResponse extends DataResponse<CurrenciesData> {
}
