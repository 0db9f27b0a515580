package com.elronor.android.tracking.adapter;

import com.elronor.android.Constants;
import com.elronor.android.product.model.Sku;
import com.elronor.mobile.tapstream.v2.Money;

public final class MoneyAdapter {

    /**
     * @param sku the sku to price
     * @return money of 0 USD; sku prices are not used
     */
    public static Money makeMoneyFromSku(Sku sku) {
        return makeNoMoney();
    }

    public static Money makeNoMoney() {
        // Both amount fields are 0.0 in USD. Every sku priced through makeMoneyFromSku gets this
        // same value.
        return new Money(0.0, 0.0,
                Constants.USD_IS04217_CODE);
    }

}
