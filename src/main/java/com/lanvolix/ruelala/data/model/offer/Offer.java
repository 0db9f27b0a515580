package com.lanvolix.ruelala.data.model.offer;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.address.Address;
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout offer: the bag split into shipments, the chosen address and payment, and totals.
 */
public class Offer {
    public List<Shipment> shipments = new ArrayList<>();
    public Address shippingAddress;
    public BraintreePaymentMethod paymentMethod;
    public boolean useCredits;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount subtotal;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount shipping;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount tax;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount credit;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount total;
}
