/*
 * Holds one order's details: id, displayed date, status, the international and esw flags, shipping
 * and billing addresses, payment method, money amounts read through CurrencyAmountTypeAdapter, fee
 * lines, shipments and a return portal.
 */
package com.lanvolix.ruelala.data.model.order;

import com.google.gson.annotations.JsonAdapter;
import com.lornelio.ruelala.core.money.CurrencyAmount;
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter;
import com.lanvolix.ruelala.data.model.address.Address;
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * One order with its addresses, payment, totals, fees and shipments.
 */
public class OrderDetail {
    /**
     * id is a boxed Long, so a missing id stays null.
     */
    public Long id;
    /**
     * The date is kept as a string ready for display, not as a timestamp.
     */
    public String orderDateDisplayed;
    public String status;
    public boolean international;
    public boolean esw;
    public Address shippingAddress;
    public Address billingAddress;
    public BraintreePaymentMethod paymentMethod;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount originalSubtotal;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount subtotal;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount tax;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount shipping;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount credit;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount discount;
    @JsonAdapter(CurrencyAmountTypeAdapter.class)
    public CurrencyAmount amount;
    /**
     * fees and shipments start as empty lists.
     */
    public List<OrderFee> fees = new ArrayList<>();
    public List<OrderDetailShipment> shipments = new ArrayList<>();
    public ReturnPortal returnPortal;
}
