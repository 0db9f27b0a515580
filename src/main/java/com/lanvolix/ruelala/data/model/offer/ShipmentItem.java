/*
 * Describes one bag line within a shipment, with its identifiers, name, brand, color, size, image
 * URL, quantities and three prices read through CurrencyAmountTypeAdapter.
 */
package com.lanvolix.ruelala.data.model.offer;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

/**
 * One bag line inside a shipment.
 */
public class ShipmentItem {
    public String id;
    public String skuContextId;
    public String skuBusinessId;
    public String productBusinessId;
    public String boutiqueBusinessId;
    public String productGroupBusinessId;
    public String name;
    public String brand;
    public String color;
    public String size;
    public String imageUrl;
    /**
     * quantity is a boxed Integer and can be null, while maxQuantity is a primitive that defaults
     * to zero.
     */
    public Integer quantity;
    public int maxQuantity;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount unitPrice;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount originalPrice;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;

    /**
     * Plain accessors that return the raw fields, which may be null.
     */
    public String color() {
        return color;
    }

    public String size() {
        return size;
    }
}
