// Stand-in for Google Pay (play-services-wallet, not served; a billing service that can't run here): PaymentMethodTokenizationParameters.
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {
    private PaymentMethodTokenizationParameters() {
    }
}
