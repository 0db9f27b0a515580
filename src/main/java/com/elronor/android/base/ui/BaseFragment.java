/*
 * Abstract support-library fragment that adds shared plumbing: ButterKnife view injection, a
 * page-viewed tracking event sent on every start, a login flow run through startActivityForResult,
 * and one reusable progress dialog. onStart and onStop bracket the fragment with activityStarted
 * and activityStopped calls on ApplicationStateMonitor. Subclasses overriding the @CallSuper
 * lifecycle methods must call super so the injection reset and tracking still happen. The
 * loginCanceled flag links onActivityResult to showLoginScreen: once the user backs out of login,
 * later calls stop reopening it.
 */
package com.elronor.android.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elronor.android.R;
import com.elronor.android.base.views.BasicProgressDialog;
import com.elronor.android.login.LoginActivity;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.tracking.adapter.DeviceOrientationAdapter;
import com.elronor.android.tracking.logger.TrackedEventLogger;
import com.elronor.android.tracking.logger.TrackedEventLoggers;
import com.elronor.android.util.Logger;
import com.elronor.mobile.tapstream.v2.DeviceOrientation;
import com.google.common.base.Optional;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.UUID;

import org.apache.avro.specific.SpecificRecord;

@Instrumented
public abstract class BaseFragment extends Fragment implements TraceFieldInterface {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Set when login returns RESULT_CANCELED and not cleared anywhere in this class, so
     * showLoginScreen opens login only until the first cancel for this fragment instance.
     */
    private boolean loginCanceled = false;
    protected final TrackedEventLogger eventLogger = TrackedEventLoggers.makeTrackedEventLogger();
    /**
     * UUID the logger returned for the latest page-viewed event; null until the first onStart.
     */
    private UUID pageViewedEventUuid;

    /**
     * Last dialog shown by showProgressDialog, kept after dismissal so a later call can check
     * isShowing.
     */
    @Nullable private ProgressDialog progressDialog;

    /**
     * Method that should be called in onAttach to ensure that the attached Activity
     * implements the specified interface.
     */
    public <T> T onAttachToInterface(Class<T> type, Activity activity) {
        // Re-throws a failed cast with the interface name, so a wrong host activity fails with a
        // readable message such as "Activity must implement ActivityCroutonCallbacks".
        try {
            return type.cast(activity);
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity must implement " + type.getSimpleName());
        }
    }

    /**
     * Convenience method to create a view with ButterKnife resource injection.
     * Should be called inside onCreateView.
     *
     * @param layout The layout ID to inflate.
     * @param inflater The LayoutInflater instance from the Activity.
     * @param container The ViewGroup container for the view.
     * @return The view.
     */
    @SuppressWarnings("SameParameterValue")
    protected View onCreateViewWithButterKnife(int layout, LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view; injection
        // then binds annotated fields against that view.
        View v = inflater.inflate(layout, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears injected view references once the view is destroyed, so the fragment does not
        // keep dead views.
        ButterKnife.reset(this);
    }

    @CallSuper
    @Override
    public void onStart() {
        // activityStarted runs before super.onStart. The subclass builds a fresh event on each
        // start, and the returned UUID replaces the previous one.
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        pageViewedEventUuid = eventLogger.trackPageViewedEvent(makePageViewedEvent());
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving the visible fragment.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 800, which showLoginScreen uses, is handled. RESULT_OK only logs,
        // RESULT_CANCELED sets the flag and backs out of the host activity, and other result codes
        // are ignored.
        switch(requestCode) {
            case 800:
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        loginOk();
                        break;
    
                    case Activity.RESULT_CANCELED:
                        loginCanceled();
                }
                break;
        }
    }

    private void loginOk() {
        Logger.debug(TAG, "login OK");
    }

    private void loginCanceled() {
        loginCanceled = true;
        Logger.debug(TAG, "login canceled");
        // leave the host activity as well when login was canceled
        getActivity().onBackPressed();
    }

    public void showLoginScreen() {
        // Skips when login was already canceled or the fragment has no activity. The login screen
        // slides in from below, with no exit animation for the current screen.
        if(!loginCanceled && getActivity() != null) {
            startActivityForResult(LoginActivity.makeLoginIntent(getActivity()), 800);
            getActivity().overridePendingTransition(R.anim.slide_in_up, 0);
        }
    }

    public boolean isLoggedIn() {
        // Asks the provider for the current activity on each call; no login state is cached here.
        return AuthenticationProviderFactory.getProvider(getActivity()).isLoggedIn();
    }

    public abstract SpecificRecord makePageViewedEvent();

    public DeviceOrientation getDeviceOrientation() {
        return DeviceOrientationAdapter.getCurrent(getActivity());
    }

    public UUID getPageViewedEventUuid() {
        return pageViewedEventUuid;
    }

    protected void showProgressDialog(@Nullable DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog pd = progressDialog;

        // A new dialog is created only when none exists or the last one is no longer showing.
        // Repeated calls while one is visible keep the first dialog and its cancel listener.
        if(pd == null || !pd.isShowing()) {
            pd = BasicProgressDialog.makeBasicProgressDialog(getActivity());
            pd.setOnCancelListener(cancelListener);
            pd.show();
            progressDialog = pd;
        }
    }

    protected void dismissProgressDialog() {
        ProgressDialog pd = progressDialog;
        // Does nothing when no dialog was ever shown.
        if(pd != null) {
            pd.dismiss();
        }
    }

    protected Optional<String> getStringSafely(int stringResId) {
        String result = null;
        // Returns absent instead of throwing when getString fails because the fragment is
        // detached, so callers must check isPresent.
        try {
            result = getString(stringResId);
        } catch (NullPointerException | IllegalStateException ex) {
            // Fragment is not currently attached to a valid Activity
            Logger.warn(TAG, "Unable to get resource because activity is null", ex);
        }
        return Optional.fromNullable(result);
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with activityStarted in onStart and runs after super.onStop.
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
