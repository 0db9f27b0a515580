package com.elronor.android.base.ui;

/**
 * Lets a class override only the callbacks it needs.
 */
public class NoOpActivityCroutonCallbacks implements ActivityCroutonCallbacks {
    @Override
    public void showNetworkConnectivityMessage() {
        // Empty impl to be overridden
    }

    @Override
    public void showAlert(String text) {
        // Empty impl to be overridden
    }

    @Override
    public void showConfirm(String text) {
        // Empty impl to be overridden
    }
}
