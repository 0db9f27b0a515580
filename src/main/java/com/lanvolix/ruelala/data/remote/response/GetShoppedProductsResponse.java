/*
 * API answer whose data field is a list of SmallProduct entries.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.SmallProduct;
import java.util.List;

public class GetShoppedProductsResponse extends DataResponse<List<SmallProduct>> {
}
