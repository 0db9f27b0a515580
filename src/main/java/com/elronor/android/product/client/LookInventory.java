package com.elronor.android.product.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.InventoryStateFactory;
import com.google.common.base.Objects;

import java.util.Map;

/**
 *
 * Maps the inventory details of a {@link com.elronor.android.product.model.Look} from the
 * inventory service
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)

public class LookInventory {
    /**
     * Used as the label in the toString output.
     */
    private static final String TAG = LookInventory.class.getSimpleName();

    /**
     * Map of catalog sku IDs to sku inventory details
     */
    private Map<Long, SkuInventory> skus;


    @JsonProperty("status")
    private String status;

    /**
     * Get the inventory for each sku
     * @return Map of catalog sku IDs to sku inventory details
     */
    public Map<Long, SkuInventory> getSkus() {
        return skus;
    }


    /**
     * Decoded on every call. A missing or unrecognised status gives UNKNOWN, never null.
     */
    public InventoryState getStatus() {
        return InventoryStateFactory.makeInventoryState(status);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the raw status strings, so "f" and "F" are unequal although both decode to
        // AVAILABLE. The instanceof check also rejects null.
        return this == o || o instanceof LookInventory && Objects.equal(skus, ((LookInventory)o).skus) && Objects.equal(status, ((LookInventory)o).status);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(skus, status);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG).add("skus", skus).add("status", status).toString();
    }


}
