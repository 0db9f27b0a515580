package com.lanvolix.ruelala.data.model.order;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailShipment {
    public String status;
    public String shippingMethod;
    public String trackingNumber;
    public String trackingUrl;
    public List<OrderDetailShipmentItem> items = new ArrayList<>();
}
