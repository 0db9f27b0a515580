/*
 * API answer whose data field is a list of Brand entries.
 */
package com.lanvolix.ruelala.data.remote.response.search;

import com.lanvolix.ruelala.data.model.search.Brand;
import com.lanvolix.ruelala.data.remote.response.DataResponse;
import java.util.List;

public class GetBrandsResponse extends DataResponse<List<Brand>> {
}
