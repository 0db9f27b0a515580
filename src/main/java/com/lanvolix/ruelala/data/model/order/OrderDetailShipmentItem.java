package com.lanvolix.ruelala.data.model.order;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

public class OrderDetailShipmentItem {
    public String name;
    public String brand;
    public String color;
    public String size;
    public String imageUrl;
    public int quantity;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount price;
}
