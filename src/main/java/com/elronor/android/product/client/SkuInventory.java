/*
 * Keeps one sku's raw status code as Jackson reads it from the status field, ignoring unknown
 * fields. getStatus maps that code to an InventoryState on each call.
 */
package com.elronor.android.product.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.product.model.InventoryState;
import com.elronor.android.product.model.InventoryStateFactory;
import com.google.common.base.Objects;

/**
 *
 * Maps the inventory details of a {@link com.elronor.android.product.model.Sku} from the
 * inventory service
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)

public class SkuInventory {

    @JsonProperty(value = "status")
    private String status;

    public InventoryState getStatus() {
        return InventoryStateFactory.makeInventoryState(status);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the raw code, so "f" and "F" are unequal even though getStatus maps both to
        // AVAILABLE.
        return this == o || o != null && getClass() == o.getClass() && Objects.equal(status, ((SkuInventory) o).status);
    }

    @Override
    public int hashCode() {
        return status == null ? 0 : status.hashCode();
    }
}
