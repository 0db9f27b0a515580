/*
 * Drives a sign-in, registration or Facebook account-link screen, chosen by a LoginType kept in
 * the arguments and the saved state. onCreate reads that type and builds a LoginPresenter.
 * onActivityCreated then wires the field validators, the presenter text, the click listeners and
 * the Facebook session helper. Each request returns a LoginClient future that is watched on an io
 * thread and handled on the main thread, ending in Callbacks calls to the host activity. Starting
 * a request, pausing, or cancelling the progress dialog first cancels both loginFuture and
 * passwordResetFuture, so at most one request is meant to deliver a result.
 */
package com.elronor.android.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.elronor.android.R;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.base.views.ValidatingEditText;
import com.elronor.android.base.views.font.TextViewUtils;
import com.elronor.android.login.client.Gender;
import com.elronor.android.login.client.LoginClient;
import com.elronor.android.login.client.LoginError;
import com.elronor.android.login.client.LoginResult;
import com.elronor.android.login.client.ResetPasswordResult;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.elronor.mobile.tapstream.v2.AuthMethod;
import com.google.common.base.Optional;

import java.text.MessageFormat;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.apache.avro.specific.SpecificRecord;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.elronor.android.login.client.LoginError.UNKNOWN_ERROR;
import static com.google.common.base.Optional.absent;
import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

public class LoginFragment extends BaseFragment {

    private final static String TAG = LoginFragment.class.getSimpleName();

    /**
     * Every navigation, alert and confirmation leaves this screen through these methods. The
     * attached activity is passed to onAttachToInterface to get the implementation.
     */
    public interface Callbacks {
        void show(LoginType loginType);
        void showLinkFacebook(String facebookUserId);
        void loggedIn(boolean existingUser);
        void canceled();
        void showAlert(String message);
        void showConfirm(String message);
    }

    /**
     * Used before attach and after detach, so callbacks is never null and results that arrive
     * while detached do nothing.
     */
    private static class NoOpCallbacks implements Callbacks {
        public void show(LoginType loginType) {}
        public void showLinkFacebook(String facebookUserId) {}
        public void loggedIn(boolean existingUser) {}
        public void canceled() {}
        public void showAlert(String message) {}
        public void showConfirm(String message) {}
    }

    @InjectView (R.id.close) ImageButton closeButton;
    @InjectView (R.id.welcome_disclaimer) TextView disclaimerTextView;
    @InjectView (R.id.field_email) ValidatingEditText emailEditText;
    @InjectView (R.id.hide_password) Button hidePasswordButton;
    @InjectView (R.id.message_label) CustomFontTextView messageTextView;
    @InjectView (R.id.field_password) ValidatingEditText passwordEditText;
    @InjectView (R.id.prompt) TextView promptTextView;
    @InjectView (R.id.switch_screen) Button switchScreenButton;
    @InjectView (R.id.forgot_password) Button forgotPasswordButton;
    @InjectView (R.id.action_button) Button actionButton;
    @InjectView (R.id.or) View orView;

    /**
     * checkState throws IllegalStateException unless the user id is non-null and an open active
     * session has both a token and an app id. linkAccounts later reads that same session.
     */
    public static LoginFragment newLinkFacebookInstance(String facebookUserId) {
        checkState(canLinkAccounts(facebookUserId));

        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(LOGIN_TYPE_KEY, LoginType.LINK_FACEBOOK.name());
        args.putString(FACEBOOK_USER_ID_KEY, facebookUserId);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    /**
     * LINK_FACEBOOK is refused with IllegalArgumentException because that mode needs a Facebook
     * user id, which only newLinkFacebookInstance stores.
     */
    public static LoginFragment newInstance(LoginType loginType) {
        checkArgument(loginType != LoginType.LINK_FACEBOOK);

        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(LOGIN_TYPE_KEY, loginType.name());
        loginFragment.setArguments(args);
        return loginFragment;
    }

    private static final String LOGIN_TYPE_KEY = "com.elronor.android.LOGIN_TYPE";
    private static final String HIDE_PASSWORD_KEY = "com.elronor.android.HIDE_PASSWORD";
    private static final String FACEBOOK_USER_ID_KEY = "com.elronor.android.FACEBOOK_USER_ID";

    private Callbacks callbacks = new NoOpCallbacks();
    private LoginType loginType;
    private String facebookUserId;
    private LoginPresenter presenter;
    private LoginClient loginClient;
    private UiLifecycleHelper facebookHelper;

    /**
     * Futures of the latest reset and login requests. cancelInFlightRequests cancels both, and
     * each is replaced when a new request of its kind starts.
     */
    Future<ResetPasswordResult> passwordResetFuture;
    private Future<LoginResult> loginFuture;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a recreated fragment keeps the mode and Facebook
        // user id it had. Guava's or needs getArguments() to be non-null, which both factories
        // ensure. valueOf throws if the type key is missing.
        Bundle bundle = Optional.fromNullable(savedInstanceState).or(getArguments());
        loginType = LoginType.valueOf(bundle.getString(LOGIN_TYPE_KEY));
        facebookUserId = bundle.getString(FACEBOOK_USER_ID_KEY);
        presenter = new LoginPresenter(loginType);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.login_fragment, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. initPresenter needs the presenter built in onCreate, and
        // initFacebookLogin creates facebookHelper, which onResume, onPause, onSaveInstanceState
        // and onDestroy all call.
        super.onActivityCreated(savedInstanceState);

        loginClient = new LoginClient(getActivity());
        initEditTextValidators();
        initPresenter();
        initButtons();
        initFacebookLogin(savedInstanceState);

        // HIDE_PASSWORD_KEY is only ever written by onSaveInstanceState, so a new screen starts
        // with the default false.
        Bundle bundle = Optional.fromNullable(savedInstanceState).or(getArguments());
        if (bundle.getBoolean(HIDE_PASSWORD_KEY, false))
            hidePassword();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.callbacks = onAttachToInterface(Callbacks.class, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the Facebook helper. This depends on onActivityCreated having
        // created facebookHelper.
        facebookHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the Facebook login activity, started from the button bound with
        // setFragment(this), comes back here and must reach the helper so the session can update.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Cancelling here drops any pending request when the screen pauses. Its subscriber sees
        // the cancellation and shows no alert.
        cancelInFlightRequests();
        facebookHelper.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys mirror the ones read in onCreate and onActivityCreated. facebookUserId may be
        // the one learned from the Graph user rather than the argument.
        outState.putString(LOGIN_TYPE_KEY, loginType.name());
        outState.putBoolean(HIDE_PASSWORD_KEY, isPasswordHidden());
        outState.putString(FACEBOOK_USER_ID_KEY, facebookUserId);
        facebookHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        facebookHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Back to no-op callbacks so results delivered after detach don't reach the old activity.
        this.callbacks = new NoOpCallbacks();
        super.onDetach();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        // JOIN logs a register page view. Every other type, including LINK_FACEBOOK, logs a
        // sign-in page view.
        switch (loginType) {
            case JOIN:
                return Pages.makeRegisterPageViewedEvent(getDeviceOrientation());
            default:
                return Pages.makeSignInPageViewedEvent(getDeviceOrientation());
        } }

    // Initialization
    private static boolean canLinkAccounts(String facebookUserId) {
        Session session = Session.getActiveSession();
        // linkAccounts sends the user id, app id and access token, so all three must be present
        // and the session open.
        return (facebookUserId != null) && (session != null) && session.isOpened() && (session.getAccessToken() != null) && (session.getApplicationId() != null);
    }

    private void initEditTextValidators() {
        emailEditText.setValidator(new EmailValidator());
        passwordEditText.setValidator(new PasswordValidator());
    }

    private void initPresenter() {
        // The presenter comes from onCreate, which runs before onActivityCreated.
        checkNotNull(presenter);

        presenter.setPasswordHint(passwordEditText);
        presenter.setPrompt(promptTextView);
        presenter.setDisclaimer(disclaimerTextView);
        presenter.setMessage(messageTextView);
        presenter.setSwitchScreenText(switchScreenButton);
        presenter.setForgotPasswordVisibility(forgotPasswordButton);
        presenter.setActionButtonText(actionButton);
        presenter.setOrViewVisibility(orView);
    }

    private void initButtons() {
        switchScreenButton.setOnClickListener(makeSwitchOnClick());
        hidePasswordButton.setOnClickListener(makeHidePasswordOnClick());
        actionButton.setOnClickListener(makeActionOnClick());
        forgotPasswordButton.setOnClickListener(makeForgotPasswordOnClick());
        closeButton.setOnClickListener(makeCloseOnClick());
    }

    // Buttons
    private View.OnClickListener makeActionOnClick() {
        View.OnClickListener listener;
        // Link mode gets its own action. Every other type goes to makeLoginOrRegisterOnClick,
        // whose makeRequest accepts only JOIN and LOGIN.
        switch (loginType) {
            case LINK_FACEBOOK:
                listener = makeLinkAccountsOnClick();
                break;
            default:
                listener = makeLoginOrRegisterOnClick();
        }
        return listener;
    }

    private View.OnClickListener makeCloseOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.canceled();
            }
        };
    }

    private View.OnClickListener makeSwitchOnClick() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                LoginType switchTo;
                // LOGIN switches to JOIN; JOIN and any other type switch to LOGIN. The tracked
                // event names the destination, and the host activity shows it through
                // callbacks.show.
                if (LoginType.LOGIN == loginType) {
                    switchTo = LoginType.JOIN;
                    eventLogger.trackActionEvent(Events.makeRegisterSelectedActionEvent(getPageViewedEventUuid()));
                } else {
                    switchTo = LoginType.LOGIN;
                    eventLogger.trackActionEvent(Events.makeSignInSelectedActionEvent(getPageViewedEventUuid()));
                }
                callbacks.show(switchTo);
            }
        };
    }

    private View.OnClickListener makeHidePasswordOnClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The presenter reads the hidden state from the password field itself, so the
                // toggle needs no flag of its own.
                if (isPasswordHidden())
                    showPassword();
                else
                    hidePassword();
            }
        };
    }

    private boolean isPasswordHidden() {
        return presenter.isPasswordHidden(passwordEditText);
    }

    private void hidePassword() {
        presenter.hidePassword(passwordEditText, hidePasswordButton);
    }

    private void showPassword() {
        presenter.showPassword(passwordEditText, hidePasswordButton);
    }

    // Actions
    private View.OnClickListener makeLoginOrRegisterOnClick() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                showProgressDialog();
                loginOrRegister();
            }
        };
    }

    private View.OnClickListener makeLinkAccountsOnClick() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                showProgressDialog();
                linkAccounts();
            }
        };
    }

    private void linkAccounts() {
        // Cancels earlier requests so only this link request can deliver a result.
        cancelInFlightRequests();

        String email = presenter.getSanitizedText(emailEditText);
        String password = presenter.getSanitizedText(passwordEditText);
        // The active session is read again at click time; canLinkAccounts only checked it when the
        // fragment was made.
        Session session = Session.getActiveSession();
        String appId = session.getApplicationId();
        String accessToken = session.getAccessToken();
        loginFuture = loginClient.linkAccounts(email, password, facebookUserId, appId, accessToken);
        // A link is tracked as a sign-in with the Facebook auth method.
        eventLogger.trackActionEvent(Events.makeSignInActionEvent(getPageViewedEventUuid(), AuthMethod.Facebook));
        handleResult(loginFuture);
    }

    private void loginOrRegister() {
        cancelInFlightRequests();
        loginFuture = makeRequest();
        handleResult(loginFuture);
    }

    private void loginWithFacebook(String userId, String appId, String accessToken) {
        cancelInFlightRequests();
        loginFuture = loginClient.loginWithFacebook(userId, appId, accessToken);
        handleResult(loginFuture);
    }

    private Future<LoginResult> makeRequest() {
        // Email and password are cleaned by the presenter before any request is made.
        String email = presenter.getSanitizedText(emailEditText);
        String password = presenter.getSanitizedText(passwordEditText);

        Future<LoginResult> result;
        // JOIN registers with absent gender and pkey, and LOGIN signs in. Any other type, such as
        // LINK_FACEBOOK, throws IllegalArgumentException, which is why makeActionOnClick sends
        // link mode elsewhere. Each branch tracks its event after the request has started.
        switch (loginType) {
            case JOIN:
                Optional<Gender> gender = absent();
                Optional<String> pkey = absent();
                result = loginClient.register(email, password, gender, pkey);
                eventLogger.trackActionEvent(Events.makeRegisterActionEvent(getPageViewedEventUuid(), AuthMethod.Gilt));
                break;
            case LOGIN:
                result = loginClient.login(email, password);
                eventLogger.trackActionEvent(Events.makeSignInActionEvent(getPageViewedEventUuid(), AuthMethod.Gilt));
                break;
            default:
                throw new IllegalArgumentException("Unexpected login type: " + loginType.name());
        }

        return result;
    }

    private View.OnClickListener makeForgotPasswordOnClick() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                showProgressDialog();
                resetPassword();
            }
        };
    }

    private void resetPassword() {
        showProgressDialog();
        cancelInFlightRequests();

        // Only the email field is used. The subscriber keeps the address so the confirmation can
        // quote it.
        String email = presenter.getSanitizedText(emailEditText);
        passwordResetFuture = loginClient.resetPassword(email);
        // Observable.from blocks on the future's get() on an io thread, and observeOn hands the
        // result to the main thread so the subscriber can touch views.
        Observable.from(passwordResetFuture, Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(makeResetPasswordSubscriber(email));
    }

    private Subscriber<ResetPasswordResult> makeResetPasswordSubscriber(final String email) {
        return new Subscriber<ResetPasswordResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A cancelled future makes get() throw CancellationException, and an interrupted
                // wait throws InterruptedException. Both are treated as a deliberate cancel:
                // nothing is reported, no alert appears and the dialog is left alone.
                boolean cancelled = (e instanceof InterruptedException) || (e instanceof CancellationException);
                if (!cancelled) {
                    Logger.report(TAG, "An unexpected error occurred during password reset", e);
                    dismissProgressDialog();
                    showAlert(R.string.unexpected_error);
                }
            }

            @Override
            public void onNext(ResetPasswordResult resetPasswordResult) {
                handleResetPassword(resetPasswordResult, email);
            }
        };
    }

    private void handleResetPassword(ResetPasswordResult resetPasswordResult, String email) {
        dismissProgressDialog();
        Optional<String> message = absent();

        switch (resetPasswordResult) {
            case EMAIL_ADDRESS_NOT_FOUND:
                message = getStringSafely(R.string.we_could_not_find_this_email);
                emailEditText.setValid(false);
                break;
            case EMAIL_SENT:
                Optional<String> confirmationMessage = getStringSafely(R.string.an_email_with_instructions);
                if (confirmationMessage.isPresent()) {
                    String confirmation = MessageFormat.format(confirmationMessage.get(), email);
                    callbacks.showConfirm(confirmation);
                }
                break;
            case UNKNOWN_ERROR:
                showAlert(R.string.unexpected_error);
                break;
        }

        // Only the not-found case has set a message; the other cases pass absent here.
        messageTextView.setOptionalText(message);
    }

    private void cancelInFlightRequests() {
        // Each started future is cancelled with interruption, and null ones, never started, are
        // skipped. Cancelling a future that is already done has no effect.
        for (Future f : new Future[] { loginFuture, passwordResetFuture }) {
            if (f != null)
                f.cancel(true);
        }
    }

    private void handleResult(Future<LoginResult> loginFuture) {
        // Uses the same io-to-main-thread pattern as resetPassword. The parameter shadows the
        // field of the same name.
        Observable.from(loginFuture, Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(makeLoginSubscriber());
    }

    private Subscriber<LoginResult> makeLoginSubscriber() {
        return new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                boolean cancelled = (e instanceof InterruptedException) || (e instanceof CancellationException);
                if (!cancelled) {
                    Logger.report(TAG, "An unexpected error occurred during " + loginType.name(), e);
                    dismissProgressDialog();
                    showAlert(R.string.unexpected_error);
                }
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // A present user means success, and the host learns whether the account already
                // existed. Otherwise the result's error is shown, or UNKNOWN_ERROR when it carries
                // none.
                if (loginResult.getUser().isPresent()) {
                    callbacks.loggedIn(loginResult.isExisting());
                } else {
                    handleLoginError(loginResult.getError().or(UNKNOWN_ERROR));
                    dismissProgressDialog();
                }
            }
        };
    }

    private void handleLoginError(LoginError error) {
        dismissProgressDialog();
        Optional<String> message = absent();

        // Field errors set an inline message and mark the matching fields invalid; for example,
        // INVALID_EMAIL_PASSWORD marks both fields. Network and unknown errors raise an alert with
        // no inline message. ACCOUNT_LINK_REQUIRED sends the host to link mode with the
        // facebookUserId stored by the Graph user callback.
        switch (error) {
            case INVALID_EMAIL_PASSWORD:
                message = getStringSafely(R.string.email_or_password_invalid);
                emailEditText.setValid(false);
                passwordEditText.setValid(false);
                break;
            case INVALID_EMAIL:
                message = getStringSafely(R.string.email_invalid);
                emailEditText.setValid(false);
                break;
            case INVALID_PASSWORD:
                message = getStringSafely(R.string.password_invalid);
                passwordEditText.setValid(false);
                break;
            case EMAIL_ALREADY_USED:
                message = getStringSafely(R.string.already_have_user);
                emailEditText.setValid(false);
                break;
            case NETWORK_ERROR:
                showAlert(R.string.sorry_network_problem);
                break;
            case ACCOUNT_LINK_REQUIRED:
                callbacks.showLinkFacebook(facebookUserId);
                break;
            case UNKNOWN_ERROR:
                showAlert(R.string.unexpected_error);
                break;
        }

        messageTextView.setOptionalText(message);
    }


    // Facebook login
    private void initFacebookButton() {
        // Both buttons are looked up by id in the activity's view hierarchy, not only in this
        // fragment's layout.
        LoginButton facebookLoginButton = (LoginButton) ButterKnife.findById(getActivity(), R.id.facebook_login_button);
        LoginButton facebookJoinButton = (LoginButton) ButterKnife.findById(getActivity(), R.id.facebook_join_button);

        // The presenter picks which of the two Facebook buttons, if any, gets set up.
        presenter.resetFacebookButtons(facebookLoginButton, facebookJoinButton);
        // When the presenter returns absent, neither button gets the setup below.
        Optional<LoginButton> facebookButton = presenter.getFacebookButton(facebookLoginButton, facebookJoinButton);

        if (facebookButton.isPresent())
            initFacebookButton(facebookButton.get());
    }

    private void initFacebookButton(LoginButton facebookButton) {
        // setFragment makes the SDK start login from this fragment, so onActivityResult gets the
        // result. The requested read permissions are public_profile and email.
        facebookButton.setFragment(this);
        facebookButton.setReadPermissions("public_profile", "email");

        // add the Facebook logo to its proper size
        TextViewUtils.makeBold(getActivity(), facebookButton);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook, 0, 0, 0);
        presenter.adjustPaddingForIcon(facebookButton);
        // The button is shown only after it has its icon and padding.
        facebookButton.setVisibility(View.VISIBLE);
    }

    private void initFacebookLogin(Bundle savedInstanceState) {
        Session.StatusCallback facebookCallbacks = makeFacebookCallbacks();
        // The helper must exist before it is forwarded onCreate and the later lifecycle calls.
        // Passing savedInstanceState lets the SDK restore its session.
        facebookHelper = new UiLifecycleHelper(getActivity(), facebookCallbacks);
        facebookHelper.onCreate(savedInstanceState);
        initFacebookButton();
    }

    private Session.StatusCallback makeFacebookCallbacks() {
        return new Session.StatusCallback() {
            public void call(final Session session, SessionState state, Exception exception) {
                Logger.verbose(TAG, "Facebook state changed: " + state);

                // Each change into an opened state with a session shows the progress dialog and
                // fetches the current user. The Graph callback then continues the login.
                if (session != null && state.isOpened()) {
                    showProgressDialog();
                    Request request = Request.newMeRequest(session, makeGraphUserCallback(session));
                    Request.executeBatchAsync(request);
                }

                // A connection error is only logged here; no alert is raised.
                if (exception != null)
                    Logger.report(TAG, "An error occurred while connecting to facebook", exception);
            }
        };
    }

    private Request.GraphUserCallback makeGraphUserCallback(final Session session) {
        checkNotNull(session);

        return new Request.GraphUserCallback() {
            public void onCompleted(GraphUser user, Response response) {
                Logger.verbose(TAG, "Facebook user: " + user);

                // For a non-null user, the id is stored for link mode and saved state, then a
                // login is made with the session's app id and token. For a null user, the id is
                // cleared, the dialog is dismissed and an alert is shown.
                if (user != null) {
                    facebookUserId = user.getId();
                    String appId = session.getApplicationId();
                    String accessToken = session.getAccessToken();
                    loginWithFacebook(facebookUserId, appId, accessToken);
                } else {
                    facebookUserId = null;
                    dismissProgressDialog();
                    showAlert(R.string.unable_sign_in_facebook);
                }
            }
        };
    }

    private void showProgressDialog() {
        // Cancelling the dialog cancels the in-flight requests, whose subscribers then stay
        // silent.
        showProgressDialog(makeCancelInFlightOnCancel());
    }

    private DialogInterface.OnCancelListener makeCancelInFlightOnCancel() {
        return new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                cancelInFlightRequests();
            }
        };
    }

    private void showAlert(int resId) {
        // Nothing is shown when getStringSafely yields no string.
        Optional<String> alertMessage = getStringSafely(resId);
        if (alertMessage.isPresent())
            callbacks.showAlert(alertMessage.get());
    }
}
