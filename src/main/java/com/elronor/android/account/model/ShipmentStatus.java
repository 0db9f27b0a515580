/*
 * Maps the one-letter status keys found in shipment data to named states. from does a linear
 * search over the values by key and returns absent instead of throwing when nothing matches.
 */
package com.elronor.android.account.model;

import com.google.common.base.Optional;

public enum ShipmentStatus {

    OPEN("o", "open"),
    SUBMITTED("s", "submitted"),
    PROCESSING("p", "processing"),
    WAREHOUSE("w", "warehouse"),
    SHIPPED("x", "shipped"),
    REVIEW("r", "review"),
    CANCELLED("c", "cancelled"),
    DONE("d", "done"),
    UNDELIVERED("u", "undelivered"),
    MISSING("m", "missing"),
    FRAUD("f", "fraud");

    /**
     * key is the only thing that from matches; name is a readable label that from never consults.
     */
    private final String key;
    private final String name;

    private ShipmentStatus(final String key, final String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * A null key returns absent without searching. The comparison is case-sensitive, so "X" finds
     * nothing.
     */
    public static Optional<ShipmentStatus> from(final String key) {
        if (key != null) {
            for (final ShipmentStatus shipmentStatus : ShipmentStatus.values()) {
                if (shipmentStatus.key.equals(key)) {
                    return Optional.of(shipmentStatus);
                }
            }
        }
        return Optional.absent();
    }

}
