/*
 * API answer whose data field is a list of UpsellProduct entries.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.UpsellProduct;
import java.util.List;

public class GetProductsUpsellResponse extends DataResponse<List<UpsellProduct>> {
}
