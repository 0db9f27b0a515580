package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.Product;

public class GetProductResponse extends DataResponse<Product> {
}
