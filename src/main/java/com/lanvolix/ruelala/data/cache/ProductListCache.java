package com.lanvolix.ruelala.data.cache;

import com.lanvolix.ruelala.data.model.product.RGGProduct;

import java.util.List;

/**
 * The pages of a product list already loaded for a boutique or product group.
 */
public interface ProductListCache {

    void addProductDataPage(int page, List<RGGProduct> products);

    List<RGGProduct> getProductListForPage(int page);

    int getCountOfProductListPages();

    void clearProductDataPages();

    /** Keeps the product a one-product boutique door stands for. */
    void putChildProduct(RGGProduct product);

    RGGProduct getV3ChildProduct();

    int getTotalProductsCached();
}
