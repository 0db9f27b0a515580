package com.elronor.android.product.model;

/**
 *
 * Factory to make {@link InventoryState} objects from a status code (case insensitive).
 * Unrecognised codes map to {@link InventoryState#UNKNOWN}.
 *
 */

public class InventoryStateFactory {
    /**
     * Matching ignores case, so "x" also gives SOLD_OUT. A null status fails every
     * equalsIgnoreCase test and yields UNKNOWN, so this never returns null.
     */
    public static InventoryState makeInventoryState(final String status) {
        InventoryState inventoryState;

        if ("F".equalsIgnoreCase(status)) {
            inventoryState = InventoryState.AVAILABLE;
        } else if ("X".equalsIgnoreCase(status)) {
            inventoryState = InventoryState.SOLD_OUT;
        } else if ("R".equalsIgnoreCase(status)) {
            inventoryState = InventoryState.RESERVED;
        } else {
            inventoryState = InventoryState.UNKNOWN;
        }

        return inventoryState;
    }
}
