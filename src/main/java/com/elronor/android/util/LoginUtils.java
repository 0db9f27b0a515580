package com.elronor.android.util;

import android.app.Activity;
import android.content.Intent;

import com.elronor.android.R;
import com.elronor.android.login.LoginActivity;
import com.elronor.android.login.auth.AuthenticationProviderFactory;

/**
 * Sends the user to the login screen, or on to a screen that needs a logged-in user.
 */
public class LoginUtils {

    private final Activity activity;

    public LoginUtils(Activity activity) {
        this.activity = activity;
    }

    public void showLogin() {
        activity.startActivity(LoginActivity.makeLoginIntent(activity));
        activity.overridePendingTransition(R.anim.slide_in_up, 0);
    }

    /**
     * Opens the intent for a logged-in user and the login screen for anyone else.
     */
    public void showIfLoggedIn(Intent intent) {
        if (AuthenticationProviderFactory.getProvider(activity).isLoggedIn()) {
            activity.startActivity(intent);
        } else {
            showLogin();
        }
    }
}
