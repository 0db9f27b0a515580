package com.lanvolix.ruelala.data.remote.post;

/**
 * Places the current offer as an order.
 */
public class OrderPost {
    public String paymentId;
    public String nonce;
    public String device;
    public String cvv;
    public String checkoutToken;
    public RiskifiedData riskifiedData;
}
