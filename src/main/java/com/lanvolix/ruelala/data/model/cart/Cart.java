/*
 * Holds the bag's order id, its lines, an item count and the subtotal and total; Gson reads the
 * money fields through CurrencyAmountTypeAdapter.
 */
package com.lanvolix.ruelala.data.model.cart;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's bag.
 */
public class Cart {
    public String orderId;
    public List<CartItem> items = new ArrayList<>();
    /**
     * itemCount is stored as received and is not computed from items.
     */
    public int itemCount;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount subtotal;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;
}
