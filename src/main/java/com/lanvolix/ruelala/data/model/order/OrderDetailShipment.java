/*
 * Describes one shipment of an order, with its status, method, arrival estimate, tracking data and
 * items.
 */
package com.lanvolix.ruelala.data.model.order;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailShipment {
    public String status;
    public String shipMethod;
    public String estimatedTimeOfArrival;
    public String trackingNumber;
    public String trackingUrl;
    public List<OrderDetailShipmentItem> items = new ArrayList<>();

    /**
     * Status checks compare case-insensitively, so "Cancelled" counts; a null status makes both
     * checks false.
     */
    public boolean isCancelled() {
        return "cancelled".equalsIgnoreCase(status);
    }

    public boolean isReturned() {
        return "returned".equalsIgnoreCase(status);
    }

    public String getEstimatedTimeOfArrival() {
        return estimatedTimeOfArrival;
    }
}
