package com.lanvolix.ruelala.data.model.order;

/**
 * The answer to a placed order.
 */
public class CompletedOrder {
    public String orderId;
    public boolean showRue30;
}
