/*
 * API answer whose data field is parsed as an RGGProduct.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.RGGProduct;

public class GetProductResponse extends DataResponse<RGGProduct> {
}
