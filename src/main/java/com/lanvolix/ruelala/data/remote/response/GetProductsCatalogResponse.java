package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.RGGProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product list, with its counts and filter options in {@code meta}.
 */
public class GetProductsCatalogResponse extends DataResponse<List<RGGProduct>> {

    public GetProductsCatalogResponseMeta meta = new GetProductsCatalogResponseMeta();

    public GetProductsCatalogResponse() {
        data = new ArrayList<>();
    }

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }
}
