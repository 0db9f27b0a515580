package com.elronor.android.util.vendor;

import android.content.Context;

import com.elronor.android.util.Logger;

/**
 * Stand-in for the Facebook app-events reporting (an analytics service): it only logs what would
 * have been sent.
 */
public class FacebookEventLogger {

    private static final String TAG = FacebookEventLogger.class.getSimpleName();

    public enum RegistrationType {
        EMAIL,
        FACEBOOK
    }

    public FacebookEventLogger(Context context) {
    }

    public void userRegistered(RegistrationType registrationType) {
        Logger.debug(TAG, "registration completed: " + registrationType);
    }
}
