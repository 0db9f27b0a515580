/*
 * API answer whose data field is a list of Category entries from the search API.
 */
package com.lanvolix.ruelala.data.remote.response.search;

import com.lanvolix.ruelala.data.model.search.Category;
import com.lanvolix.ruelala.data.remote.response.DataResponse;
import java.util.List;

public class GetCategoriesResponse extends DataResponse<List<Category>> {
}
