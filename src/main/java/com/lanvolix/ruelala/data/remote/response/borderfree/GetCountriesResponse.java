/*
 * API answer whose data field is parsed as a CountriesData model.
 */
package com.lanvolix.ruelala.data.remote.response.borderfree;

import com.lanvolix.ruelala.data.model.borderfree.CountriesData;
import com.lanvolix.ruelala.data.remote.response.DataResponse;

public class GetCountriesResponse extends DataResponse<CountriesData> {
}
