// Stand-in for the Braintree Android SDK v4 (billing service): PayPalVaultRequest.
package com.braintreepayments.api;

public class PayPalVaultRequest {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
