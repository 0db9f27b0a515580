/*
 * Drives a member's sign-in against the API and the setup that follows it, reporting results
 * through a LoginNotifier. Each entry point (saved credentials, remember-me cookie, email and
 * password, or a Google id token) ends in the same chain once the server accepts it. Member
 * account details are refreshed and a LoginSuccessEvent is posted. Feature switches are then
 * fetched and adjusted by local force flags, and experiments are loaded before onLoginSuccess is
 * reported. Requests go through one lazily created DataLayer that tests can replace.
 */
package com.dortavan.common.login;

import com.lornelio.ruelala.core.event.EventManager;
import com.lanvolix.ruelala.data.DataLayer;
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider;
import com.lanvolix.ruelala.data.analytics.RiskifiedSessionManager;
import com.lanvolix.ruelala.data.model.login.LoginData;
import com.lanvolix.ruelala.data.model.member.Member;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.RequestStore;
import com.lanvolix.ruelala.data.remote.exception.ApiAuthException;
import com.lanvolix.ruelala.data.remote.exception.SiteOfflineException;
import com.lanvolix.ruelala.data.remote.post.LoginPost;
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse;
import com.lanvolix.ruelala.data.remote.response.V3ApiResponse;
import com.lanvolix.ruelala.data.store.Store;
import com.dortavan.common.R;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.api.ApiNotifiable;
import com.dortavan.common.base.BaseActivity;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.delegate.DataStoreManager;
import com.dortavan.common.delegate.DataStoreManager.SavedCredentialsType;
import com.dortavan.common.event.AnalyticsEvents;
import com.dortavan.common.event.LoginSuccessEvent;
import com.dortavan.common.lib.ab.service.ABTestService;
import com.dortavan.common.util.GoogleSocialUtils;
import com.dortavan.common.util.ResourceAccessKt;
import com.urbanairship.UAirship;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no login state beyond the lazily created data layer; saved credentials and their type live
 * in DataStoreManager and the member session in BaseApplication.
 */
public class LoginManager {

    private static final String TAG = LoginManager.class.getName();

    public static final int registrationConflictSocialAccountExists = 4091;
    public static final int socialRegistrationConflictAccountExistsButNotSocial = 4092;

    /**
     * Supplies the activity used for Google sign-in and for reading the cached Google id token.
     */
    private LoginLauncher loginLauncher;
    /**
     * Receives every reported result; getExperiments reports success to it whether or not
     * experiments loaded.
     */
    private LoginNotifier loginNotifier;
    /**
     * Created on first use by getDataManager unless setMockDataManager has set it first.
     */
    private DataLayer dataLayer;

    public LoginManager(LoginLauncher loginLauncher, LoginNotifier loginNotifier) {
        this.loginLauncher = loginLauncher;
        this.loginNotifier = loginNotifier;
    }

    /**
     * Uses the remember-me cookie when one exists rather than forcing a full sign-in.
     */
    public void loginWithSavedCredentials() {
        loginWithSavedCredentials(false);
    }

    /**
     * Picks a sign-in path from what was saved. Nothing happens when the saved type is NONE, and a
     * stored remember-me cookie is used unless forceFullAuth is set; otherwise the stored email
     * and password, or Google sign-in, are used. Example: type PASSWORD with a cookie present and
     * forceFullAuth false goes to signInWithRememberMe, while forceFullAuth true posts the stored
     * email and password.
     */
    public void loginWithSavedCredentials(boolean forceFullAuth) {
        SavedCredentialsType type = DataStoreManager.getSavedCredentialsType();
        if (type != SavedCredentialsType.NONE) {
            if (forceFullAuth | !DataStoreManager.hasRememberMeCookie()) {
                if (type == SavedCredentialsType.PASSWORD) {
                    final String username = DataStoreManager.getStoredEmail();
                    final String password = DataStoreManager.getStoredPassword();
                    // A missing email or password is reported to the notifier instead of being
                    // sent as a partial login.
                    if (username == null || password == null)
                        loginNotifier.onMissingLoginCredentials();
                    else
                        signInWithEmailAndPassword(username, password);
                } else if (type == SavedCredentialsType.GOOGLE) {
                    signInWithGoogle();
                }
            } else {
                signInWithRememberMe();
            }
        }
    }

    /**
     * Makes the same choice as loginWithSavedCredentials without forceFullAuth. The difference is
     * that for Google it first posts the id token cached in BaseApplication, so it does not wait
     * on the Google login delegate when a token is held.
     */
    public void loginAfterSiteDowntime() {
        SavedCredentialsType type = DataStoreManager.getSavedCredentialsType();
        if (type != SavedCredentialsType.NONE) {
            if (!DataStoreManager.hasRememberMeCookie()) {
                if (type == SavedCredentialsType.PASSWORD) {
                    final String username = DataStoreManager.getStoredEmail();
                    final String password = DataStoreManager.getStoredPassword();
                    if (username == null || password == null)
                        loginNotifier.onMissingLoginCredentials();
                    else
                        signInWithEmailAndPassword(username, password);
                } else if (type == SavedCredentialsType.GOOGLE) {
                    BaseApplication baseApplication =
                            (BaseApplication) loginLauncher.getActivity().getApplication();
                    String idToken = baseApplication.getGoogleClientIdToken();
                    if (idToken != null) {
                        postSocialLoginForGoogle(idToken);
                    } else {
                        // no cached id token, so ask Google for a new one
                        signInWithGoogle();
                    }
                }
            } else {
                signInWithRememberMe();
            }
        }
    }

    /**
     * On success postEmailLogin saves these values as PASSWORD credentials, so later
     * saved-credential logins repeat this request.
     */
    public void signInWithEmailAndPassword(final String email, final String password) {
        postEmailLogin(new LoginPost.EmailLoginPostBuilder()
                .setUsername(email)
                .setPassword(password)
                .build());
    }

    /**
     * Restores the saved cookie into the request store first so the segments request is sent for
     * the remembered member. A successful response with data goes straight to fetching account
     * details, without storing any credentials. A failed response without an errorResponse
     * notifies nobody.
     */
    public void signInWithRememberMe() {
        RequestStore.getInstance().restoreRememberMeCookieIfAvailable();
        getDataManager().getMobileSegments().subscribe(response -> {
            if (response.isSuccessResponse() && response.hasData()) {
                getRegisteredUserInfo();
            } else {
                if (response.errorResponse != null) {
                    loginNotifier.onLoginFailed(response.errorResponse.toString());
                }
            }
        }, throwable -> {
            if (shouldNotifyOfLoginError(throwable)) {
                loginNotifier.onLoginFailedWithException(throwable);
            }
        });
    }

    /**
     * Only registers a listener on the activity's Google login delegate; the login post happens
     * when that delegate delivers a result. A null id token in that result is reported as a failed
     * login with the cancel message.
     */
    public void signInWithGoogle() {
        if (GoogleSocialUtils.isGooglePlusLoginAvailable(getActivity())) {
            getActivity().getGoogleLoginDelegate().setListener(input -> {
                if (input.getIdToken() != null) {
                    postSocialLoginForGoogle(input.getIdToken());
                } else {
                    loginNotifier.onLoginFailed(
                            ResourceAccessKt.getResourceString(R.string.google_log_in_cancel_message));
                }
            });
        } else {
            loginNotifier.onGooglePlusLoginNotAvailable();
        }
    }

    /**
     * Tags the request as a Google social login so the success path saves GOOGLE as the credential
     * type.
     */
    private void postSocialLoginForGoogle(String idToken) {
        postSocialLogin(
                new LoginPost.SocialLoginPostBuilder()
                        .setToken(idToken)
                        .setSocialTypeGooglePlus()
                        .build(),
                UserInfoSocialRequestType.GOOGLE_PLUS_ACCOUNT_TYPE);
    }

    /**
     * Public entry into the post-login chain: account details, then switches, then experiments,
     * ending in onLoginSuccess.
     */
    public void getRegisteredUserInfo() {
        getUserAccountInfo();
    }

    /**
     * On success, in order: identifies the account for analytics, binds the push named user to
     * rue1AppId, and enables user notifications. It then starts the member session, caches the
     * experiments list, and saves credentials before continuing the chain. A failed response
     * without an errorResponse reports nothing.
     */
    private void postEmailLogin(LoginPost postTo) {
        getDataManager().login(postTo).subscribe(response -> {
            if (response.isSuccessResponse() && response.hasData()) {
                LoginData data = response.data;

                CastleAnalyticsProvider.INSTANCE.identifyAccount(data.rue1AppId);

                // airship named user
                UAirship.shared().getNamedUser().setId(String.valueOf(data.rue1AppId));
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

                // start member session
                BaseApplication.Companion.getInstance().setMemberSession(Member.Companion.newInstance(response));

                ABTestService.INSTANCE.updateCache(data.experimentsList);

                onLoginSuccess(postTo.getUsername(), postTo.getPassword());
            } else if (response.errorResponse != null) {
                // On an authentication error the notifier gets an ApiAuthException first and then
                // the error text, so two callbacks fire for one failure.
                if (response.errorResponse.hasAuthenticationError()) {
                    loginNotifier.onLoginFailedWithException(new ApiAuthException());
                    loginNotifier.onLoginFailed(response.errorResponse.toString());
                } else {
                    loginNotifier.onLoginFailed(response.errorResponse.toString());
                }
            }
        }, throwable -> {
            if (shouldNotifyOfLoginError(throwable)) {
                loginNotifier.onLoginFailedWithException(throwable);
            }
        });
    }

    /**
     * Works like postEmailLogin, except the experiments cache is updated before the member session
     * starts. Every failed response goes to onSocialLoginError, including one without an
     * errorResponse, which is sent as an empty string.
     */
    private void postSocialLogin(final LoginPost postTo,
                                 final UserInfoSocialRequestType userInfoSocialRequestType) {
        getDataManager().login(postTo).subscribe(response -> {
            if (response.isSuccessResponse() && response.hasData()) {
                final LoginData data = response.data;

                CastleAnalyticsProvider.INSTANCE.identifyAccount(data.rue1AppId);

                // airship named user
                UAirship.shared().getNamedUser().setId(String.valueOf(data.rue1AppId));
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

                ABTestService.INSTANCE.updateCache(data.experimentsList);

                // start member session
                BaseApplication.Companion.getInstance().setMemberSession(Member.Companion.newInstance(response));

                onLoginSuccess(data.userId, postTo.getToken(), userInfoSocialRequestType);
            } else
                loginNotifier.onSocialLoginError(response.errorResponse != null ? response.errorResponse.toString() : "");
        }, throwable -> {
            if (shouldNotifyOfLoginError(throwable)) {
                loginNotifier.onLoginFailedWithException(throwable);
            }
        });
    }

    /**
     * Records the email login for analytics and stores type, email and password so
     * loginWithSavedCredentials can repeat this login later.
     */
    private void onLoginSuccess(String username, String password) {
        AnalyticsFunnelKt.trackLoginSuccessfully(AnalyticsEvents.LoginAnalyticsEvent.SuccessfullyLoggedViaEmail);
        DataStoreManager.setSavedCredentialsType(SavedCredentialsType.PASSWORD);
        DataStoreManager.storeEmail(username);
        DataStoreManager.storePassword(password);
        getRegisteredUserInfo();
    }

    /**
     * Only the Google request type is tracked and saved as GOOGLE. Any other type resets the saved
     * type to NONE, so a later loginWithSavedCredentials does nothing.
     */
    private void onLoginSuccess(Long memberId, String oauthToken,
                                UserInfoSocialRequestType userInfoSocialRequestType) {
        BaseApplication.Companion.getMember();

        if (UserInfoSocialRequestType.GOOGLE_PLUS_ACCOUNT_TYPE.equals(userInfoSocialRequestType)) {
            AnalyticsFunnelKt.trackLoginSuccessfully(AnalyticsEvents.LoginAnalyticsEvent.SuccessfullyLoggedViaGPlus);
            DataStoreManager.setSavedCredentialsType(SavedCredentialsType.GOOGLE);
        } else {
            DataStoreManager.setSavedCredentialsType(SavedCredentialsType.NONE);
        }
        getRegisteredUserInfo();
    }

    private BaseActivity getActivity() {
        return loginLauncher.getActivity();
    }

    /**
     * On success the LoginSuccessEvent is posted before switches are requested. A failure or error
     * here stops the chain, so switches and experiments are not loaded and onLoginSuccess is never
     * reported.
     */
    private void getUserAccountInfo() {
        DataStoreManager.refreshMemberAccountDetails(new ApiNotifiable() {
            @Override
            public <T extends V3ApiResponse> void onSuccess(T response) {
                EventManager.post(new LoginSuccessEvent());
                LoginManager.this.getSwitches();
            }

            @Override
            public <T extends V3ApiResponse> void onFailed(T response) {
                LoginManager.this.loginNotifier.onLoginFailed(response.errorResponse.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                LoginManager.this.loginNotifier.onLoginFailedWithException(throwable);
            }
        });
    }

    /**
     * Asks the server for switches for this app version on the android platform. Success applies
     * local overrides, caches and stores the switches, updates Google Pay support, loads
     * experiments and initializes RiskifiedSessionManager with the updated store. Any failure
     * falls back to setDefaultSwitches, which also loads experiments, so the chain reaches
     * onLoginSuccess either way.
     */
    private void getSwitches() {
        final Map<String, String> params = new HashMap<>();
        params.put("version", BaseApplication.Companion.getInstance().getApplicationVersionName());
        params.put("platform", "android");

        getDataManager().getSwitches(params).subscribe(response -> {
            if (response.isSuccessResponse() && response.hasData()) {
                // Overrides must run before the response is cached or stored, since both keep this
                // same response object with its adjusted values.
                overrideSwitches(response);
                // switches from the server go to the cache as well; defaults only go to the store
                BaseApplication.Companion.getInstance().switchesCache.setSwitches(response);
                BaseApplication.Companion.getInstance().getPaymentState().setGooglePaySupported(response.data.enableGooglePay);
                BaseApplication.Companion.getInstance().getStore().update(response, BaseApplication.Companion.getInstance().isRuelalaApp());
                getExperiments();
                RiskifiedSessionManager.INSTANCE.initialize(BaseApplication.Companion.getInstance(), BaseApplication.Companion.getInstance().getStore(), RequestStore.getInstance().getBaseNonApiUrl(), BaseApplication.Companion.getInstance().isDevelopmentMode());
            } else {
                setDefaultSwitches();
            }
        }, throwable -> {
            setDefaultSwitches();
        });
    }

    /**
     * Changes the response in place from local force flags. For each on/off pair the force-on flag
     * is checked first and wins when both are set, and with neither set the server value stays.
     * The borderfree and upsell switches have only force-on flags, so here they can be turned on
     * but never off.
     */
    private void overrideSwitches(GetSwitchesResponse getSwitchesResponse) {
        // the force_paypal_off resource flag always turns Paypal off
        if (ResourceAccessKt.getBoolResource(R.bool.force_paypal_off)) {
            // Example: with force_paypal_off true and isPaypalForceOn also true, paypalEnabled
            // still ends false because the resource is checked first.
            getSwitchesResponse.data.paypalEnabled = false;

        } else if (BaseApplication.Companion.getInstance().isPaypalForceOn()) {
            getSwitchesResponse.data.paypalEnabled = true;

        } else if (BaseApplication.Companion.getInstance().isPaypalForceOff()) {
            getSwitchesResponse.data.paypalEnabled = false;
        }

        if (BaseApplication.Companion.getInstance().isForceBorderfreeSwitchEnabledOn()) {
            getSwitchesResponse.data.borderfreeEnabledGilt = true;
            getSwitchesResponse.data.borderfreeEnabledRue = true;
        }

        if (BaseApplication.Companion.getInstance().isForceUpsellSwitchEnabled()) {
            getSwitchesResponse.data.productUpsellEnabledRue = true;
            getSwitchesResponse.data.productUpsellEnabledGilt = true;
        }

        if (BaseApplication.Companion.getInstance().isBrandNavTabForceOn()) {
            getSwitchesResponse.data.brandsTabEnabledGilt = true;
            getSwitchesResponse.data.brandsTabEnabledRue = true;
        } else if (BaseApplication.Companion.getInstance().isBrandNavTabForceOff()) {
            getSwitchesResponse.data.brandsTabEnabledRue = false;
            getSwitchesResponse.data.brandsTabEnabledGilt = false;
        }

        if (BaseApplication.Companion.getInstance().isGDForceOn()) {
            getSwitchesResponse.data.guaranteedDelivery = true;
        } else if (BaseApplication.Companion.getInstance().isGDForceOff()) {
            getSwitchesResponse.data.guaranteedDelivery = false;
        }

        if(BaseApplication.Companion.getInstance().isTealiumForceOn()) {
            getSwitchesResponse.data.enableTealium = true;
        } else if(BaseApplication.Companion.getInstance().isTealiumForceOff()) {
            getSwitchesResponse.data.enableTealium = false;
        }

        if(BaseApplication.Companion.getInstance().isGooglePayForceOn()) {
            getSwitchesResponse.data.enableGooglePay = true;
        } else if(BaseApplication.Companion.getInstance().isGooglePayForceOff()) {
            getSwitchesResponse.data.enableGooglePay = false;
        }

        if(BaseApplication.Companion.getInstance().isRiskifiedForceOn()) {
            getSwitchesResponse.data.riskifiedEnabled = true;
        } else if(BaseApplication.Companion.getInstance().isRiskifiedForceOff()) {
            getSwitchesResponse.data.riskifiedEnabled = false;
        }

        if(BaseApplication.Companion.getInstance().isAddressAutocompleteForceOn()) {
            getSwitchesResponse.data.addressAutocompleteEnabled = true;
        } else if(BaseApplication.Companion.getInstance().isAddressAutocompleteForceOff()) {
            getSwitchesResponse.data.addressAutocompleteEnabled = false;
        }

        if(BaseApplication.Companion.getInstance().isAfterpayForceOn()){
            getSwitchesResponse.data.afterpayEnabled = true;
        } else if(BaseApplication.Companion.getInstance().isAfterpayForceOff()){
            getSwitchesResponse.data.afterpayEnabled = false;
        }

        if(BaseApplication.Companion.getInstance().afterpayCheckoutMessageOn()){
            getSwitchesResponse.data.afterpayCheckoutMessage = true;
        } else if(BaseApplication.Companion.getInstance().afterpayCheckoutMessageOff()){
            getSwitchesResponse.data.afterpayCheckoutMessage = false;
        }
    }

    /**
     * Used when switches can't be fetched. It sets Google Pay support and a few store fields and
     * leaves every other store value as it was.
     */
    private void setDefaultSwitches() {
        final Store store = BaseApplication.Companion.getInstance().getStore();
        BaseApplication.Companion.getInstance().getPaymentState().setGooglePaySupported(true);
        store.tealiumEnabled = true;
        store.guaranteedDeliveryEnabled = false;
        store.masterpassEnabled = false;
        // paypalEnabled is on unless the force_paypal_off resource is set.
        store.paypalEnabled = !ResourceAccessKt.getBoolResource(R.bool.force_paypal_off);

        getExperiments();
    }

    /**
     * The notifier gets onLoginSuccess whether experiments load or fail. When ABTestService
     * reports updated events, the experiments load on an io thread with the result observed on the
     * main thread; otherwise the callback-based getExperiments is used.
     */
    private void getExperiments() {
        if (ABTestService.INSTANCE.eventsUpdated()) {
            ABTestService.INSTANCE.loadExperiments()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                        this.loginNotifier.onLoginSuccess();
                    }, throwable -> {
                        this.loginNotifier.onLoginSuccess();
                    });
            } else {
                ABTestService.INSTANCE.getExperiments(new ApiNotifiable() {
                    @Override
                    public <T extends V3ApiResponse> void onSuccess(T response) {
                        LoginManager.this.loginNotifier.onLoginSuccess();
                    }

                    @Override
                    public <T extends V3ApiResponse> void onFailed(T response) {
                        // login still succeeds when the experiments can't be loaded
                        LoginManager.this.loginNotifier.onLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // login still succeeds when the experiments can't be loaded
                        LoginManager.this.loginNotifier.onLoginSuccess();
                    }
                });
            }
    }

    /**
     * Site-offline failures are kept from the notifier; every other throwable is reported.
     */
    private boolean shouldNotifyOfLoginError(Throwable throwable) {
        return !(throwable instanceof SiteOfflineException);
    }

    /**
     * Created once per LoginManager on first use and reused for all later requests.
     */
    private DataLayer getDataManager() {
        if (dataLayer == null) {
            dataLayer = new DataLayerFactory().getDataLayer();
        }
        return dataLayer;
    }

    /**
     * Replaces the data layer for every later request; if set before the first request, the
     * factory is never used.
     */
    public void setMockDataManager(DataLayer dataLayer) {
        this.dataLayer = dataLayer;
    }
}
