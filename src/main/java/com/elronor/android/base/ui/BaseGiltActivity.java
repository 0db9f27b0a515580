package com.elronor.android.base.ui;

import android.support.v7.app.AppCompatActivity;

import com.elronor.android.R;
import com.elronor.android.base.views.CroutonFactory;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.SessionManager;
import com.elronor.android.tracking.logger.TrackedEventLogger;
import com.elronor.android.tracking.logger.TrackedEventLoggers;

/**
 * Base of every screen: keeps the tracking session alive while the user moves between screens,
 * answers whether the user is logged in, and shows alert and confirm messages as croutons.
 */
public abstract class BaseGiltActivity extends AppCompatActivity implements ActivityCroutonCallbacks {

    private final TrackedEventLogger eventLogger = TrackedEventLoggers.makeTrackedEventLogger();

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after 30 idle minutes starts a new session; otherwise it counts as activity.
        new SessionManager(new GiltSharedPreferences(this)).startOrContinueSession(eventLogger);
    }

    public boolean isLoggedIn() {
        return AuthenticationProviderFactory.getProvider(this).isLoggedIn();
    }

    @Override
    public void showNetworkConnectivityMessage() {
        showAlert(getString(R.string.sorry_network_problem));
    }

    @Override
    public void showAlert(String message) {
        new CroutonFactory(this).makeAlert(message).show();
    }

    @Override
    public void showConfirm(String message) {
        new CroutonFactory(this).makeConfirm(message).show();
    }
}
