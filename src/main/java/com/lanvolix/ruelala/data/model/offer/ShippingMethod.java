package com.lanvolix.ruelala.data.model.offer;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.gfh.GFHInfo;

/**
 * A way to ship a shipment; [eta] is the expected arrival in epoch seconds.
 */
public class ShippingMethod {
    public String id;
    public String name;
    public String promotionalName;
    public long eta;
    public GFHInfo gfhInfo;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;
}
