// Stand-in for the Braintree Android SDK v3 (billing service): models.GooglePaymentCardNonce.
package com.braintreepayments.api.models;

import com.braintreepayments.api.GooglePayCardNonce;

public class GooglePaymentCardNonce extends PaymentMethodNonce implements GooglePayCardNonce {
    public GooglePaymentCardNonce(String nonce) {
        super(nonce);
    }

    @Override
    public String getString() {
        return getNonce();
    }
}
