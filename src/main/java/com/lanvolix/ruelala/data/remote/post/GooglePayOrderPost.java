package com.lanvolix.ruelala.data.remote.post;

import com.lanvolix.ruelala.data.model.payments.BillingAddress;

/**
 * Places the current offer as an order paid with Google Pay.
 */
public class GooglePayOrderPost {
    public String nonce;
    public String device;
    public String email;
    public BillingAddress billingAddress;
    public RiskifiedData riskifiedData;
}
