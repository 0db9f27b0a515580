package com.lanvolix.ruelala.data.model.payments;

import com.lanvolix.ruelala.data.remote.post.RiskifiedData;

/**
 * A Still Want It request: buy this sku if it comes back in stock.
 */
public class StillWantItPost {
    public String skuContextId;
    public int quantity;
    public String paymentId;
    public String shippingAddressId;
    public RiskifiedData riskifiedData;
}
