// Stand-in for the Braintree Android SDK v4 (billing service): GooglePayCardNonce.
// A type here (the v3 GooglePaymentCardNonce is one too), since the project hands the v3 nonce on where the v4 type
// is declared.
package com.braintreepayments.api;

public interface GooglePayCardNonce {
    String getString();
}
