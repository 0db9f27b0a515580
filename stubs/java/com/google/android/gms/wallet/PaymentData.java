// Stand-in for Google Pay (play-services-wallet, not served; a billing service that can't run here): PaymentData. No payment ever completes here, so an intent carries none.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private PaymentData() {
    }

    public static PaymentData getFromIntent(Intent data) {
        return null;
    }
}
