/*
 * Stores loaded product list pages by page number in a Guava cache that drops each page 15 minutes
 * after it was written, timed by the injected ticker rather than the system clock. Beside the
 * pages sits one child product in a plain field, which never expires and which
 * clearProductDataPages leaves in place.
 */
package com.lanvolix.ruelala.data.cache;

import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.lanvolix.ruelala.data.model.product.RGGProduct;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps loaded product list pages for a while (prices and inventory go stale), timed by the given
 * ticker.
 */
public class ProductListCacheImpl implements ProductListCache {

    static final long PAGE_LIFETIME_MINUTES = 15;

    private final Cache<Integer, List<RGGProduct>> pages;
    private RGGProduct childProduct;

    public ProductListCacheImpl(Ticker ticker) {
        pages = CacheBuilder.newBuilder()
                .expireAfterWrite(PAGE_LIFETIME_MINUTES, TimeUnit.MINUTES)
                .ticker(ticker)
                .build();
    }

    @Override
    public void addProductDataPage(int page, List<RGGProduct> products) {
        // A null page is skipped rather than stored, since a Guava cache throws on null values.
        if (products != null) {
            pages.put(page, products);
        }
    }

    @Override
    public List<RGGProduct> getProductListForPage(int page) {
        return pages.getIfPresent(page);
    }

    @Override
    public int getCountOfProductListPages() {
        // cleanUp evicts expired pages first, so the count leaves out pages older than 15 minutes.
        pages.cleanUp();
        return (int) pages.size();
    }

    @Override
    public void clearProductDataPages() {
        pages.invalidateAll();
    }

    @Override
    public void putChildProduct(RGGProduct product) {
        childProduct = product;
    }

    @Override
    public RGGProduct getV3ChildProduct() {
        return childProduct;
    }

    @Override
    public int getTotalProductsCached() {
        int total = 0;
        // Sums the sizes of the pages still held, e.g. pages of 40 and 12 products give 52.
        for (List<RGGProduct> products : pages.asMap().values()) {
            total += products.size();
        }
        return total;
    }
}
