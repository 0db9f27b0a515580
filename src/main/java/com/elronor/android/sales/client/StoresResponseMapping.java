/*
 * Jackson target for the sales endpoint's data: stores maps each store to its sale ids and sales
 * maps id strings to sale objects, with unknown fields ignored.
 */
package com.elronor.android.sales.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.sales.model.Sale;
import com.elronor.android.stores.model.Store;
import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoresResponseMapping {

    private static final String TAG = StoresResponseMapping.class.getSimpleName();

    /**
     * Store is the map key, so each JSON object key must be convertible into a Store.
     */
    @JsonProperty("stores")
    private Map<Store, List<Long>> stores;

    private Map<String, Sale> sales;

    public Map<Store, List<Long>> getStores() {
        return stores;
    }

    public Map<String, Sale> getSales() {
        return sales;
    }

    @Override
    public String toString() {
        // Only the stores map is printed; the sales map is left out.
        return Objects.toStringHelper(TAG)
                .add("stores", stores)
                .toString();
    }
}
