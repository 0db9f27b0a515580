package com.lanvolix.ruelala.data.model.offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that ship together, with the shipping methods offered for them.
 */
public class Shipment {
    public String id;
    public List<ShipmentItem> items = new ArrayList<>();
    public List<ShippingMethod> shippingMethods = new ArrayList<>();
    public ShippingMethod selectedShippingMethod;
}
