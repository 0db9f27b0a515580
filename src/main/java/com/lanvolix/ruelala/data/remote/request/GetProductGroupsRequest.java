/*
 * Collects the query parameters for one page of product groups: the builder writes boutiqueId and
 * page into a single map, and build returns the request that owns that map. Setters may run in any
 * order, and calling one twice keeps only the last value.
 */
package com.lanvolix.ruelala.data.remote.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a boutique's product groups.
 */
public class GetProductGroupsRequest {

    private final Map<String, String> queries = new HashMap<>();

    public Map<String, String> getQueries() {
        return queries;
    }

    public static class ProductGroupsRequestBuilder {
        private final GetProductGroupsRequest request = new GetProductGroupsRequest();

        public ProductGroupsRequestBuilder setBoutiqueContextId(String boutiqueId) {
            request.queries.put("boutiqueId", boutiqueId);
            return this;
        }

        public ProductGroupsRequestBuilder setPage(int page) {
            request.queries.put("page", String.valueOf(page));
            return this;
        }

        public GetProductGroupsRequest build() {
            return request;
        }
    }
}
