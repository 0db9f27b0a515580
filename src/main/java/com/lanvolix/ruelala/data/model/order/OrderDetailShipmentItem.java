/*
 * Describes one shipped order line: name, brand, images, chosen attributes, quantity and four
 * money amounts read through CurrencyAmountTypeAdapter.
 */
package com.lanvolix.ruelala.data.model.order;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.cart.CartImage;
import com.lanvolix.ruelala.data.model.cart.CartItemAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a shipped order, with its chosen options and prices.
 */
public class OrderDetailShipmentItem {
    public String name;
    public String brand;
    public CartImage images;
    /**
     * Reuses the bag's CartItemAttribute, so size and color can be found with its isSizeAttribute
     * and isColorAttribute checks.
     */
    public List<CartItemAttribute> attributes = new ArrayList<>();
    /**
     * quantity is primitive and defaults to zero when absent.
     */
    public int quantity;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount unitPrice;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount originalPrice;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount discount;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;

    public String getName() {
        return name;
    }
}
