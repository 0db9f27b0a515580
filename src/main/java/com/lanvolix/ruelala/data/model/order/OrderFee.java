package com.lanvolix.ruelala.data.model.order;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;

public class OrderFee {
    public String code;
    public String name;
    /** The member chose this optional fee (e.g. shipping protection). */
    public boolean isSelected;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount amount;
}
