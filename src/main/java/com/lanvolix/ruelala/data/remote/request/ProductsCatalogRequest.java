/*
 * Gathers the query parameters of a product list call into one insertion-ordered map. The builder
 * writes each setting straight into that map, and build hands back the same request object. The
 * static helpers putIfSet, putCategoryTrail and putCategoryFilters are also used by the categories
 * request builder, so both calls write their scope under the same keys. filtersApplied is raised
 * only by a chosen filter option or by hiding sold-out products, and no later call lowers it.
 */
package com.lanvolix.ruelala.data.remote.request;

import com.lanvolix.ruelala.data.model.product.FilterType;
import com.lanvolix.ruelala.data.model.search.Brand;
import com.lanvolix.ruelala.data.model.search.Category;
import com.lanvolix.ruelala.data.model.search.ProductsCategoryFilters;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a product list: the catalog query for a boutique, category trail, brand or search,
 * with the chosen filters and sort.
 */
public class ProductsCatalogRequest {

    /**
     * LinkedHashMap keeps the order in which keys were first set; setting a key again replaces its
     * value but keeps its place.
     */
    private final Map<String, String> queries = new LinkedHashMap<>();
    private boolean filtersApplied;

    public Map<String, String> getQueries() {
        return queries;
    }

    public String getQuery(String key) {
        return queries.get(key);
    }

    /** The member narrowed the list: a filter option is chosen or sold-out products are hidden. */
    public boolean getFiltersApplied() {
        return filtersApplied;
    }

    public int getPage() {
        String page = queries.get("page");
        // Defaults to 1 when setPage was never called; setPage stores String.valueOf of an int, so
        // the parse sees a plain number.
        return page == null ? 1 : Integer.parseInt(page);
    }

    static void putCategoryFilters(Map<String, String> queries, ProductsCategoryFilters filters) {
        if (filters == null) {
            return;
        }
        putIfSet(queries, FilterType.Division.getLocalName(), filters.getDivision());
        putIfSet(queries, FilterType.Department.getLocalName(), filters.getDepartment());
        putIfSet(queries, FilterType.Class.getLocalName(), filters.getClassName());
    }

    /**
     * Only the last trail entry sets the scope: its filters are used when present, otherwise its
     * id goes under the Category key. A filters object whose three levels are all empty writes
     * nothing and does not fall back to the id, and a null or empty trail adds nothing.
     */
    static void putCategoryTrail(Map<String, String> queries, List<Category> trail) {
        if (trail != null && !trail.isEmpty()) {
            Category last = trail.get(trail.size() - 1);
            if (last.getFilters() != null) {
                putCategoryFilters(queries, last.getFilters());
            } else if (last.getId() != null) {
                queries.put(FilterType.Category.getLocalName(), last.getId());
            }
        }
    }

    /**
     * Null and empty values leave the map as it was, so an earlier value under the same key
     * survives instead of being cleared.
     */
    static void putIfSet(Map<String, String> queries, String key, String value) {
        if (value != null && !value.isEmpty()) {
            queries.put(key, value);
        }
    }

    public static class ProductsCatalogRequestBuilder {
        private final ProductsCatalogRequest request = new ProductsCatalogRequest();

        public ProductsCatalogRequestBuilder setPageSize(int pageSize) {
            request.queries.put("pageSize", String.valueOf(pageSize));
            return this;
        }

        public ProductsCatalogRequestBuilder setPage(int page) {
            request.queries.put("page", String.valueOf(page));
            return this;
        }

        public ProductsCatalogRequestBuilder setHideSoldOut(boolean hideSoldOut) {
            request.queries.put("hideSoldOut", String.valueOf(hideSoldOut));
            // OR-assignment: true raises the flag, while a later false leaves it raised even
            // though the query then says false.
            request.filtersApplied |= hideSoldOut;
            return this;
        }

        public ProductsCatalogRequestBuilder setBoutiqueFilter(String boutiqueId) {
            putIfSet(request.queries, "boutiqueId", boutiqueId);
            return this;
        }

        public ProductsCatalogRequestBuilder setProductDoorFilter(String productGroupId) {
            putIfSet(request.queries, "productGroupId", productGroupId);
            return this;
        }

        public ProductsCatalogRequestBuilder setCategoryFilters(List<Category> categoryTrail) {
            putCategoryTrail(request.queries, categoryTrail);
            return this;
        }

        public ProductsCatalogRequestBuilder setCategoryFilters(ProductsCategoryFilters filters) {
            putCategoryFilters(request.queries, filters);
            return this;
        }

        public ProductsCatalogRequestBuilder setBrandParameter(Brand brand) {
            putIfSet(request.queries, FilterType.Brand.getLocalName(), brand.name);
            return this;
        }

        public ProductsCatalogRequestBuilder setBindingFiltersParameter(FilterType filterType) {
            request.queries.put("bindingFilters", filterType.getLocalName());
            return this;
        }

        public ProductsCatalogRequestBuilder setSearchParameter(String query) {
            putIfSet(request.queries, "query", query);
            return this;
        }

        public ProductsCatalogRequestBuilder setPLPType(String plpType) {
            putIfSet(request.queries, "plpType", plpType);
            return this;
        }

        /** Adds a chosen filter option; several options of one type are sent comma-separated. */
        public ProductsCatalogRequestBuilder setFilterParameter(FilterType filterType, String value) {
            if (value == null || value.isEmpty()) {
                return this;
            }
            // Two calls for one type with values a then b leave "a,b" under its local name;
            // nothing checks for repeats, so a value given twice appears twice.
            String key = filterType.getLocalName();
            String current = request.queries.get(key);
            request.queries.put(key, current == null ? value : current + "," + value);
            request.filtersApplied = true;
            return this;
        }

        public ProductsCatalogRequestBuilder setSortByField(String sort) {
            putIfSet(request.queries, "sort", sort);
            return this;
        }

        /**
         * Returns the builder's own request, so setters called on the builder afterwards still
         * change the returned map.
         */
        public ProductsCatalogRequest build() {
            return request;
        }
    }
}
