package com.lanvolix.ruelala.data.model.order;

/**
 * The answer to a placed order: its id, the credit applied and how it was paid.
 */
public class CompletedOrder {
    public String id;
    public double credit;
    public boolean showRue30;
    public OrderPayment payment;

    public static class OrderPayment {
        public String type;
    }
}
