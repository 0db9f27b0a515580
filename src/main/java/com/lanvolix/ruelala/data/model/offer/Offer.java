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
    public boolean showSavingAmount;
    public AfterpayData afterpay;
    public ShippingUpsell shippingUpsell;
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
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount totalSaving;

    /** There is something to check out. */
    public boolean getOfferExists() {
        return shipments != null && !shipments.isEmpty();
    }

    /** The offer to upgrade shipping (e.g. to the member's program) shown under the order total. */
    public static class ShippingUpsell {
        public String message;
        public String programType;
    }
}
