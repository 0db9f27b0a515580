package com.elronor.android.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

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
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, which inflates the window's decor: see SupportViewNames.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new SupportViewNames());
        super.onCreate(savedInstanceState);
    }

    /**
     * The app's one resource table holds the AndroidX form of the appcompat layouts (abc_screen_simple
     * and the like), which name androidx.* views; these screens run on android.support, whose code
     * casts to the android.support.* twins. Inflation here makes the twin instead; every other view
     * goes through AppCompat's own inflater as usual.
     */
    private class SupportViewNames implements LayoutInflater.Factory2 {
        private final String[][] packages = {
                {"androidx.appcompat.widget.", "android.support.v7.widget."},
                {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
                {"androidx.appcompat.app.", "android.support.v7.app."},
                {"androidx.core.widget.", "android.support.v4.widget."}};

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            for (String[] names : packages) {
                if (name.startsWith(names[0])) {
                    try {
                        return (View) Class.forName(names[1] + name.substring(names[0].length()))
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (ReflectiveOperationException e) {
                        throw new InflateException("no support twin of " + name, e);
                    }
                }
            }
            return getDelegate().createView(parent, name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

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
