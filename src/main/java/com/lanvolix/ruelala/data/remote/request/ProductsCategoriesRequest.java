/*
 * Gathers the query parameters for the category list of a product list. Each setter reuses the
 * package-level helpers of ProductsCatalogRequest, so search, brand, category trail, product group
 * and boutique scope go under the same keys and follow the same skip-if-null-or-empty rule as the
 * catalog request. Unlike that request there is no page, sort or filter-option setter and no
 * filtersApplied flag, and build returns the builder's own request, so later setter calls still
 * change it.
 */
package com.lanvolix.ruelala.data.remote.request;

import com.lanvolix.ruelala.data.model.product.FilterType;
import com.lanvolix.ruelala.data.model.search.Category;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The category chips of a product list (same scope as its catalog request).
 */
public class ProductsCategoriesRequest {

    private final Map<String, String> queries = new LinkedHashMap<>();

    public Map<String, String> getQueries() {
        return queries;
    }

    public static class ProductsCategoriesRequestBuilder {
        private final ProductsCategoriesRequest request = new ProductsCategoriesRequest();

        public ProductsCategoriesRequestBuilder setSearchParameter(String query) {
            ProductsCatalogRequest.putIfSet(request.queries, "query", query);
            return this;
        }

        public ProductsCategoriesRequestBuilder setBrandParameter(String brandName) {
            ProductsCatalogRequest.putIfSet(request.queries, FilterType.Brand.getLocalName(), brandName);
            return this;
        }

        public ProductsCategoriesRequestBuilder setCategoryFilters(List<Category> categoryTrail) {
            ProductsCatalogRequest.putCategoryTrail(request.queries, categoryTrail);
            return this;
        }

        /**
         * Always written, true or false, under the catalog request's hideSoldOut key, but nothing
         * records it as an applied filter.
         */
        public ProductsCategoriesRequestBuilder setHideSoldOut(boolean hideSoldOut) {
            request.queries.put("hideSoldOut", String.valueOf(hideSoldOut));
            return this;
        }

        public ProductsCategoriesRequestBuilder setProductDoorFilter(String productGroupId) {
            ProductsCatalogRequest.putIfSet(request.queries, "productGroupId", productGroupId);
            return this;
        }

        public ProductsCategoriesRequestBuilder setBoutiqueFilter(String boutiqueId) {
            ProductsCatalogRequest.putIfSet(request.queries, "boutiqueId", boutiqueId);
            return this;
        }

        public ProductsCategoriesRequestBuilder setPLPType(String plpType) {
            ProductsCatalogRequest.putIfSet(request.queries, "plpType", plpType);
            return this;
        }

        public ProductsCategoriesRequest build() {
            return request;
        }
    }
}
