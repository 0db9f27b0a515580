/*
 * Callbacks a host activity implements to show connectivity, alert and confirm messages.
 */
package com.elronor.android.base.ui;

public interface ActivityCroutonCallbacks {
    void showNetworkConnectivityMessage();
    void showAlert(String message);
    void showConfirm(String message);
}
