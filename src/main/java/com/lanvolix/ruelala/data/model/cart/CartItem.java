/*
 * Describes one bag line: its identifiers, name, brand, quantity, unit price and line total, end
 * time, images and chosen attributes; the money fields are read through CurrencyAmountTypeAdapter.
 */
package com.lanvolix.ruelala.data.model.cart;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the bag.
 */
public class CartItem {
    public String id;
    public String skuContextId;
    public String skuBusinessId;
    public String productId;
    public String productBusinessId;
    public String boutiqueBusinessId;
    public String productGroupBusinessId;
    public String name;
    public String brand;
    public int quantity;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount price;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;
    /**
     * endDate is a boxed Long, so it stays null when absent instead of becoming zero.
     */
    public Long endDate;
    public CartImage images;
    public List<CartItemAttribute> attributes = new ArrayList<>();
}
