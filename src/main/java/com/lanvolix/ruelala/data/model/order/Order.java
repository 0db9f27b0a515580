package com.lanvolix.ruelala.data.model.order;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of the order history; {@code orderDate} is in epoch seconds.
 */
public class Order {
    public long id;
    public long orderDate;
    public String status;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;
    public List<OrderItem> items = new ArrayList<>();
}
