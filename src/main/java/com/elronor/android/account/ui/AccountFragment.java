/*
 * Wires the account screen's contact buttons to implicit intents once the host activity exists,
 * and rebinds the signed-in or signed-out state on each resume and right after sign out. All label
 * text and container visibility go through AccountPresenter, which receives the login flag from
 * BaseFragment, the views, and an Optional<User> from the authentication provider. The navigation
 * methods delegate to the hosting activity through a checked cast, so this fragment must be hosted
 * by AccountActivity. Tracked actions carry the current page-view UUID, which ties each action to
 * one page view.
 */
package com.elronor.android.account.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.account.AccountActivity;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.login.model.User;
import com.elronor.android.net.CookieUtils;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;

import org.apache.avro.specific.SpecificRecord;

/**
 * The account screen: sign in, or the member's name, credits and points with sign out; contact
 * buttons, orders, legal pages, library attribution and the app version.
 */
public class AccountFragment extends BaseFragment {

    private static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * The ids are only read by ButterKnife; these fields stay null until the layout is inflated,
     * so they are first used in onActivityCreated and later.
     */
    @InjectView(2131427465) ViewGroup loggedOutContainer;
    @InjectView(2131427466) View loggedInContainer;
    @InjectView(2131427470) CustomFontTextView userNameLabel;
    @InjectView(2131427471) CustomFontTextView userAccountCreditsLabel;
    @InjectView(2131427472) CustomFontTextView userInsiderPointsLabel;
    @InjectView(2131427467) Button signOutButton;
    @InjectView(2131427474) Button emailButton;
    @InjectView(2131427475) Button callButton;
    @InjectView(2131427476) Button tweetButton;
    @InjectView(2131427477) Button feedbackButton;
    @InjectView(2131427478) Button rateButton;
    @InjectView(2131427468) CustomFontTextView versionLabel;

    /**
     * One presenter per fragment instance, created with the fragment and shared by the version
     * label and every user rebind.
     */
    private final AccountPresenter presenter = new AccountPresenter();

    /**
     * Takes no arguments and sets no arguments bundle, so nothing needs restoring when the
     * fragment is re-created.
     */
    public static AccountFragment makeAccountFragment() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.fragment_account, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected buttons are non-null here.
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        // Each Intent is built once, with its address or URI read from resources now, and the same
        // instance is reused on every tap of that button.
        setViewOnClick(emailButton, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email_address))));
        setViewOnClick(callButton, new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.support_phone_uri))));
        setViewOnClick(tweetButton, new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_twitter_uri))));
        setViewOnClick(feedbackButton, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email_address))));
        setViewOnClick(rateButton, new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_app_uri))));
        // The version label is set only here, not on resume, since it does not depend on the login
        // state.
        presenter.updateVersionLabel(versionLabel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebound on every resume, so a login made from here shows on return.
        bindUser();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeAccountPageViewedEvent(getDeviceOrientation());
    }

    void signIn() {
        // The event is logged before the login screen opens; the login result shows up through the
        // bindUser call in onResume.
        eventLogger.trackActionEvent(Events.makeSignInSelectedActionEvent(getPageViewedEventUuid()));
        showLoginScreen();
    }

    void showOrderHistory() {
        getAccountActivity().showOrderHistoryList();
    }

    void privacyPolicy() {
        getAccountActivity().showPrivacyPolicy();
    }

    void termsOfService() {
        getAccountActivity().showTermsOfService();
    }

    void attribution() {
        getAccountActivity().showLibraryAttribution();
    }

    /**
     * Signing out drops the session cookies and everything kept for the user (user, login, cart).
     */
    private void signOut() {
        // Tracked first, while the page-view UUID still belongs to the signed-in view.
        eventLogger.trackActionEvent(Events.makeSignOutActionEvent(getPageViewedEventUuid()));
        new CookieUtils().clearGiltCookies();
        // onResume will not run again here, so bindUser must be called explicitly to switch the
        // screen to the signed-out layout immediately.
        new GiltSharedPreferences(getActivity()).resetUserPreferences();
        bindUser();
    }

    private void bindUser() {
        // Visibility follows isLoggedIn, while the labels follow the provider's user, which may be
        // absent; the presenter receives the Optional as is.
        presenter.updateVisibilityForAuthenticationState(isLoggedIn(), loggedInContainer, loggedOutContainer, signOutButton);
        Optional<User> user = AuthenticationProviderFactory.getProvider(getActivity()).getUser();
        presenter.bindNameLabel(user, userNameLabel, getResources());
        presenter.bindAccountCreditsLabel(user, userAccountCreditsLabel, getResources());
        presenter.bindInsiderPointsLabel(user, userInsiderPointsLabel, getResources());
    }

    /**
     * The intent is final so that the anonymous listener can capture it.
     */
    private void setViewOnClick(View view, final Intent intent) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // intent, for example a device with no dialer; the exception is logged, so the tap
                // does nothing instead of crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.warn(TAG, "no app handles " + intent, e);
                }
            }
        });
    }

    private AccountActivity getAccountActivity() {
        // Class.cast throws ClassCastException under any other host activity; when the fragment is
        // detached, getActivity is null, the cast returns null, and the caller then fails with a
        // NullPointerException.
        return AccountActivity.class.cast(getActivity());
    }
}
