// Stand-in for Google Pay (play-services-wallet, not served; a billing service that can't run here):
// TransactionInfo. No payment is ever requested here, so its values are not kept.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) { return this; }
        public Builder setTotalPrice(String totalPrice) { return this; }
        public Builder setTotalPriceStatus(int totalPriceStatus) { return this; }
        public TransactionInfo build() { return new TransactionInfo(); }
    }
}
