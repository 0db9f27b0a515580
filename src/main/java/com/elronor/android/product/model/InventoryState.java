/*
 * Lists the inventory states, each paired with the one-letter code that status fields carry.
 */
package com.elronor.android.product.model;

/**
 *
 * Enumerates all possible sku/product states
 *
 */

public enum InventoryState {
    AVAILABLE("F"),
    RESERVED("R"),
    SOLD_OUT("X"),
    UNKNOWN("U");


    private String key;

    InventoryState(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
