/*
 * API answer whose data field is a list of ProductsCategory entries.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.search.ProductsCategory;
import java.util.List;

public class GetProductsCategoriesResponse extends DataResponse<List<ProductsCategory>> {
}
