package com.lanvolix.ruelala.data.model.payments;

import android.text.TextUtils;

/**
 * What the app knows about paying right now: the Braintree client token and whether Google Pay
 * is supported (server switch), enabled (developer setting) and ready on this device.
 */
public class PaymentSupportState {

    private String braintreeClientToken;
    private boolean googlePaySupported;
    private boolean androidPayEnabled = true;
    private Boolean googledPayIsReadyToPay;

    public String getBraintreeClientToken() {
        return braintreeClientToken;
    }

    public void setBraintreeClientToken(String braintreeClientToken) {
        this.braintreeClientToken = braintreeClientToken;
    }

    public boolean hasBraintreeClientToken() {
        return !TextUtils.isEmpty(braintreeClientToken);
    }

    public boolean isGooglePaySupported() {
        return googlePaySupported;
    }

    public void setGooglePaySupported(boolean googlePaySupported) {
        this.googlePaySupported = googlePaySupported;
    }

    public boolean getAndroidPayEnabled() {
        return androidPayEnabled;
    }

    public void setAndroidPayEnabled(boolean androidPayEnabled) {
        this.androidPayEnabled = androidPayEnabled;
    }

    public boolean getGoogledPayIsReadyToPay() {
        return Boolean.TRUE.equals(googledPayIsReadyToPay);
    }

    public void setGoogledPayIsReadyToPay(boolean readyToPay) {
        this.googledPayIsReadyToPay = readyToPay;
    }

    /** The device has answered whether Google Pay is ready. */
    public boolean isGooglePayCheckComplete() {
        return googledPayIsReadyToPay != null;
    }

    public boolean isGooglePayEnabledAndReady() {
        return googlePaySupported && androidPayEnabled && getGoogledPayIsReadyToPay();
    }
}
