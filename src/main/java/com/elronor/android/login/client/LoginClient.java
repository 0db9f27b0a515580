/*
 * Runs login, registration, Facebook login, account linking, password reset and saved-credential
 * login against the shop's HTTP endpoints. Each call queues a Volley request on the shared queue
 * at once. It then runs a blocking Callable on the RxJava io scheduler, which waits for the
 * network future and maps the decoded wrapper to a LoginResponseMapping and then to a LoginResult
 * or ResetPasswordResult. A successful login stores the user with the endpoint URL, cookies and
 * encrypted credentials through UserUtils, and loginWithSavedCredentials later reads this back to
 * repeat the login.
 */
package com.elronor.android.login.client;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.login.model.Credentials;
import com.elronor.android.login.model.FacebookCredentials;
import com.elronor.android.login.model.GiltCredentials;
import com.elronor.android.login.model.Login;
import com.elronor.android.login.model.User;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.util.EncryptionUtils;
import com.elronor.android.util.Logger;
import com.elronor.android.util.UserUtils;
import com.elronor.android.util.vendor.FacebookEventLogger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.Futures;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.util.async.operators.OperatorFromFunctionals;

public class LoginClient {

    private static final String TAG = LoginClient.class.getSimpleName();

    /**
     * The application context is kept because io-thread callables use it after the calling method
     * has returned.
     */
    private Context applicationContext;
    /**
     * This is the shared Volley queue, and every request in this class is added to it.
     */
    private RequestQueue requestQueue;

    public LoginClient(Context context) {
        Preconditions.checkNotNull(context);
        applicationContext = context.getApplicationContext();
        requestQueue = SharedRequestQueue.getInstance();
    }

    /**
     * toFuture subscribes at once, so the saved-login lookup starts on an io thread before this
     * returns. Calling get on the result blocks until any nested login has finished.
     */
    public Future<LoginResult> loginWithSavedCredentials() {
        return Observable.create(OperatorFromFunctionals.fromCallable(makeLoginWithSavedCredentialsCallable()))
                .subscribeOn(Schedulers.io())
                .toBlocking()
                .toFuture();
    }

    /**
     * Registration posts to its own endpoint, whose response is a RegistrationWrapper rather than
     * a ResponseWrapper. The email and password are kept as credentials so that a later saved
     * login goes through the normal login method.
     */
    public Future<LoginResult> register(String email, String password, Optional<Gender> gender, Optional<String> pkey) {
        String url = String.format("%s/%s", "https://m.shop.example", "iphone_registration/register");
        Map<String, String> parameters = makeRegisterParameters(email, password, gender, pkey);
        CredentialsFactory credentialsFactory = new GiltCredentialsFactory(email, password);
        TypeReference<RegistrationWrapper> responseType = new TypeReference<RegistrationWrapper>() {};
        return doLoginOrRegister(url, credentialsFactory, parameters, responseType, "Register");
    }

    public Future<LoginResult> login(String email, String password) {
        String url = String.format("%s/%s", "https://m.shop.example", "api/1.0/user/login");
        Map<String, String> parameters = makeLoginParameters(email, password);
        CredentialsFactory credentialsFactory = new GiltCredentialsFactory(email, password);
        TypeReference<ResponseWrapper<LoginResponseMapping>> responseType = new TypeReference<ResponseWrapper<LoginResponseMapping>>() {};
        return doLoginOrRegister(url, credentialsFactory, parameters, responseType, "Login");
    }

    public Future<LoginResult> loginWithFacebook(String userId, String appId, String accessToken) {
        String url = String.format("%s/%s", "https://m.shop.example", "api/1.0/user/login");
        Map<String, String> parameters = makeFacebookLoginParameters(userId, appId, accessToken);
        CredentialsFactory credentialsFactory = new FacebookCredentialsFactory(userId, appId, accessToken);
        TypeReference<ResponseWrapper<LoginResponseMapping>> responseType = new TypeReference<ResponseWrapper<LoginResponseMapping>>() {};
        return doLoginOrRegister(url, credentialsFactory, parameters, responseType, "Facebook Login");
    }

    /**
     * Sends both the email/password and the Facebook fields, but stores only email/password
     * credentials. A later saved login and the registration event therefore treat this as an email
     * login.
     */
    public Future<LoginResult> linkAccounts(String email, String password, String userId, String appId, String accessToken) {
        String url = String.format("%s/%s", "https://m.shop.example", "api/1.0/user/login");
        Map<String, String> parameters = makeLinkAccountParameters(email, password, userId, appId, accessToken);
        CredentialsFactory credentialsFactory = new GiltCredentialsFactory(email, password);
        TypeReference<ResponseWrapper<LoginResponseMapping>> responseType = new TypeReference<ResponseWrapper<LoginResponseMapping>>() {};
        return doLoginOrRegister(url, credentialsFactory, parameters, responseType, "Facebook Login");
    }

    public Future<ResetPasswordResult> resetPassword(String email) {
        Future<ResetPasswordResult> result;
        try {
            // The email is URL-encoded into the query string because this endpoint is called with
            // GET, not with a form post.
            String url = String.format("%s/%s?password_request[email_address]=%s",
                    "https://m.shop.example", "iphone_authentication/forgot_password", URLEncoder.encode(email, "UTF-8"));
            TypeReference<RegistrationWrapper> responseType = new TypeReference<RegistrationWrapper>() {};
            result = doResetPassword(url, responseType, "Password Reset");
        } catch (UnsupportedEncodingException e) {
            Logger.report(TAG, "UTF-8 is not a supported encoding", e);
            result = Futures.immediateFuture(ResetPasswordResult.UNKNOWN_ERROR);
        }
        return result;
    }

    private Future<ResetPasswordResult> doResetPassword(String url, TypeReference<RegistrationWrapper> typeReference, String description) {
        // The request is queued before the callable is made, so the network call runs even if the
        // returned future is never read.
        Future<RegistrationWrapper> response = getResetPassword(url, typeReference);
        Callable<ResetPasswordResult> callable = makeResetPasswordCallable(response, description);
        return Observable.create(OperatorFromFunctionals.fromCallable(callable))
                .subscribeOn(Schedulers.io())
                .toBlocking()
                .toFuture();
    }

    private Future<RegistrationWrapper> getResetPassword(String url, TypeReference<RegistrationWrapper> responseType) {
        RequestFuture<RegistrationWrapper> future = RequestFuture.newFuture();
        Request request = RequestFactory.makeJsonGetRequest(url, future, future, responseType);
        // The timeout is 10000 ms with one retry and a backoff multiplier of 1, so the retry also
        // gets 10000 ms. Caching is off, so each reset reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.f))
                .setShouldCache(false);
        // Attaching the queued request lets a cancel on this future also cancel the Volley
        // request.
        future.setRequest(requestQueue.add(request));
        return future;
    }

    private Callable<ResetPasswordResult> makeResetPasswordCallable(final Future<RegistrationWrapper> future, final String description) {
        return new Callable<ResetPasswordResult>() {
            @Override
            public ResetPasswordResult call() throws Exception {
                // The result stays UNKNOWN_ERROR when the server sent no messages or the request
                // failed.
                ResetPasswordResult result = ResetPasswordResult.UNKNOWN_ERROR;
                try {
                    RegistrationWrapper wrapper = future.get();
                    LoginResponseMapping loginResponseMapping = LoginClient.this.getLoginResponseMapping(wrapper);
                    Optional<Messages> optionalMessages = loginResponseMapping.getMessages();
                    if (optionalMessages.isPresent()) {
                        String text = optionalMessages.get().getText();
                        // The outcome is decided only by the message text, through
                        // ResetPasswordResultUtils.
                        result = ResetPasswordResultUtils.resultFromText(text);
                    }
                } catch (ExecutionException e) {
                    // The failure is reported through the standard listener, and the result stays
                    // UNKNOWN_ERROR.
                    new StandardResponseErrorListener(description, LoginResponseMapping.class).onErrorResponse(e);
                }
                return result;
            }
        };
    }

    /**
     * This is the shared path for the four form-post operations. T is the wrapper type Jackson
     * decodes the body into, and description labels the error reports.
     */
    private <T> Future<LoginResult> doLoginOrRegister(String url,
                                                      CredentialsFactory credentialsFactory,
                                                      Map<String, String> parameters,
                                                      TypeReference<T> responseType,
                                                      String description) {

        Future<T> response = postForm(url, parameters, responseType);
        Callable<LoginResult> callable = makeCallable(response, url, credentialsFactory, description);
        Observable<LoginResult> observable = Observable.create(OperatorFromFunctionals.fromCallable(callable));
        Future<LoginResult> handler = observable.subscribeOn(Schedulers.io())
                .toBlocking()
                .toFuture();

        // LoginFuture joins the two futures, so cancel stops both the HTTP request and the
        // handler, while get returns the handler's LoginResult.
        return new LoginFuture<T, LoginResult>(response, handler);
    }

    private <T> Future<T> postForm(String url, Map<String, String> parameters, TypeReference<T> responseType) {
        RequestFuture<T> future = RequestFuture.newFuture();
        Request request = RequestFactory.makeFormPostRequest(url, parameters, future, future, responseType);
        future.setRequest(requestQueue.add(request));
        return future;
    }

    private <T> Callable<LoginResult> makeCallable(final Future<T> future,
                                                   final String url,
                                                   final CredentialsFactory credentialsFactory,
                                                   final String description) {
        return new Callable<LoginResult>() {
            @Override
            public LoginResult call() throws Exception {
                LoginResult result;
                try {
                    // Blocks the io thread until Volley delivers the response. A request failure
                    // arrives as ExecutionException.
                    T wrapper = future.get();
                    LoginResponseMapping loginResponseMapping = LoginClient.this.getLoginResponseMapping(wrapper);
                    UserUtils userUtils = new UserUtils(applicationContext);

                    Optional<User> optionalUser = loginResponseMapping.getUser();
                    Optional<StandardError> optionalError = loginResponseMapping.getError();

                    // A user takes priority over an error, and an error over messages; only when
                    // neither user nor error is present are the messages used.
                    if (optionalUser.isPresent()) {
                        User user = optionalUser.get();
                        // A response without cookies is stored with an empty list.
                        List<String> cookies = loginResponseMapping.getCookies().or(Collections.<String>emptyList());
                        // Credentials are only built, and secrets only encrypted, after the server
                        // has accepted the login.
                        Credentials credentials = credentialsFactory.makeCredentials(makeEncryptionUtils());
                        // Saving here is what gives loginWithSavedCredentials a Login to read back
                        // later.
                        userUtils.putUser(user, new Login(url, cookies, credentials));
                        result = new LoginResult(user, loginResponseMapping.isExistingMember());
                        LoginClient.this.logIfUserRegistered(result, credentials);
                    } else if (optionalError.isPresent()) {
                        // Example: the error code account_link_required gives
                        // ACCOUNT_LINK_REQUIRED, and any other code gives UNKNOWN_ERROR.
                        LoginError error = LoginErrorUtils.loginErrorFromError(optionalError.get());
                        result = new LoginResult(error);
                    } else {
                        Optional<Messages> optionalMessages = loginResponseMapping.getMessages();
                        LoginError error = LoginErrorUtils.loginErrorFromMessage(optionalMessages.orNull());
                        result = new LoginResult(error);
                    }
                } catch (ExecutionException e) {
                    new StandardResponseErrorListener(description, LoginResponseMapping.class).onErrorResponse(e);
                    // Any failure delivered through the request future becomes NETWORK_ERROR,
                    // whatever its cause.
                    result = new LoginResult(LoginError.NETWORK_ERROR);
                }
                return result;
            }
        };
    }

    /**
     * Each call builds a new EncryptionUtils from the same fixed key. This is what lets values
     * encrypted at login be decrypted during saved login.
     */
    private EncryptionUtils makeEncryptionUtils() {
        return new EncryptionUtils("ENCRYPTION_KEY_PLACEHOLDER".toCharArray());
    }

    private <T> LoginResponseMapping getLoginResponseMapping(T wrapper) {
        LoginResponseMapping mapping;
        // Form-login endpoints return a ResponseWrapper whose data is the mapping. Registration
        // and password reset return a RegistrationWrapper whose response is the mapping. Any other
        // type throws, and inside a callable this fails the returned future.
        if (wrapper instanceof ResponseWrapper) {
            mapping = LoginResponseMapping.class.cast(ResponseWrapper.class.cast(wrapper).getData());
        } else if (wrapper instanceof RegistrationWrapper) {
            mapping = RegistrationWrapper.class.cast(wrapper).getResponse();
        } else {
            throw new IllegalArgumentException("Unexpected response type: " + wrapper);
        }
        return mapping;
    }

    private Map<String, String> makeLoginParameters(String email, String password) {
        HashMap<String, String> parameters = Maps.newHashMapWithExpectedSize(2);
        parameters.put("email", email);
        parameters.put("password", password);
        return parameters;
    }

    private Map<String, String> makeFacebookLoginParameters(String userId, String appId, String accessToken) {
        HashMap<String, String> parameters = Maps.newHashMapWithExpectedSize(3);
        parameters.put("facebook_user_id", userId);
        parameters.put("facebook_app_id", appId);
        parameters.put("facebook_access_token", accessToken);
        return parameters;
    }

    private Map<String, String> makeLinkAccountParameters(String email, String password, String userId, String appId, String accessToken) {
        HashMap<String, String> parameters = Maps.newHashMapWithExpectedSize(5);
        parameters.put("email", email);
        parameters.put("password", password);
        parameters.put("facebook_user_id", userId);
        parameters.put("facebook_app_id", appId);
        parameters.put("facebook_access_token", accessToken);
        return parameters;
    }

    private Map<String, String> makeRegisterParameters(String email, String password, Optional<Gender> gender, Optional<String> pkey) {
        // subsite_id and channel_id are always sent with the fixed values 1 and 4. gender and pkey
        // are added only when present, so the map holds four to six entries.
        HashMap<String, String> parameters = Maps.newHashMapWithExpectedSize(7);
        parameters.put("user[email_address]", email);
        parameters.put("user[password]", password);
        if (gender.isPresent()) {
            parameters.put("user[gender]", gender.get().getRegCode());
        }
        parameters.put("subsite_id", String.valueOf(1));
        parameters.put("channel_id", String.valueOf(4));
        if (pkey.isPresent()) {
            parameters.put("pkey", pkey.get());
        }
        return parameters;
    }

    private Callable<LoginResult> makeLoginWithSavedCredentialsCallable() {
        return new Callable<LoginResult>() {
            @Override
            public LoginResult call() throws Exception {
                // Stays null when there is no saved login or neither credential set decrypts, and
                // then becomes NO_SAVED_USER.
                LoginResult result = null;
                UserUtils userUtils = new UserUtils(applicationContext);
                Optional<Login> loginOptional = userUtils.getLogin();
                if (loginOptional.isPresent()) {
                    Login login = loginOptional.get();
                    // Email/password credentials take precedence. Facebook credentials are used
                    // only when the email/password set is missing or does not decrypt.
                    Optional<Future<LoginResult>> optionalResult =
                            loginWithGiltCredentials(login.getGiltCredentials())
                            .or(loginWithFacebookCredentials(login.getFacebookCredentials()));
                    if (optionalResult.isPresent()) {
                        // Blocks this io thread until the nested login's own io task finishes. Its
                        // LoginResult, including NETWORK_ERROR or server errors, is returned as it
                        // is.
                        result = optionalResult.get().get();
                    }
                }
                if (result == null) {
                    result = new LoginResult(LoginError.NO_SAVED_USER);
                }
                return result;
            }
        };
    }

    private Optional<Future<LoginResult>> loginWithGiltCredentials(GiltCredentials giltCredentials) {
        Future<LoginResult> result = null;
        // Returns absent when nothing was stored or decryption yields nothing. The password goes
        // through login, so a success saves the user again.
        if (giltCredentials != null) {
            EncryptionUtils encryptionUtils = makeEncryptionUtils();
            Optional<String> optionalPass = encryptionUtils.decrypt(giltCredentials.getPassword());
            if (optionalPass.isPresent()) {
                result = login(giltCredentials.getEmail(), optionalPass.get());
            }
        }
        return Optional.fromNullable(result);
    }

    private Optional<Future<LoginResult>> loginWithFacebookCredentials(FacebookCredentials facebookCredentials) {
        Future<LoginResult> result = null;
        // Mirrors the email path: with no stored Facebook credentials, or a token that does not
        // decrypt, the result is absent.
        if (facebookCredentials != null) {
            EncryptionUtils encryptionUtils = makeEncryptionUtils();
            Optional<String> optionalToken = encryptionUtils.decrypt(facebookCredentials.getAccessToken());
            if (optionalToken.isPresent()) {
                result = loginWithFacebook(facebookCredentials.getUserId(),
                        facebookCredentials.getAppId(),
                        optionalToken.get());
            }
        }
        return Optional.fromNullable(result);
    }

    private void logIfUserRegistered(LoginResult result, Credentials credentials) {
        // Fires only for successful results that the server did not mark as an existing member,
        // that is, new accounts.
        if (result != null && credentials != null && !result.isExisting()) {
            FacebookEventLogger.RegistrationType type;
            // Only FacebookCredentials count as a Facebook registration. linkAccounts stores email
            // credentials, so it logs EMAIL.
            if (credentials instanceof FacebookCredentials) {
                type = FacebookEventLogger.RegistrationType.FACEBOOK;
            } else {
                type = FacebookEventLogger.RegistrationType.EMAIL;
            }
            new FacebookEventLogger(applicationContext).userRegistered(type);
        }
    }

    /**
     * A Future whose status and value come from the result handler, while cancel also reaches the
     * network request behind it.
     */
    private static class LoginFuture<T1, T2> implements Future<T2> {

        private Future<T1> networkRequest;
        private Future<T2> resultHandler;

        private LoginFuture(Future<T1> networkRequest, Future<T2> resultHandler) {
            this.networkRequest = networkRequest;
            this.resultHandler = resultHandler;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The network request is cancelled first. Its return value is ignored, and only the
            // handler's cancel outcome is reported.
            networkRequest.cancel(mayInterruptIfRunning);
            return resultHandler.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return resultHandler.isCancelled();
        }

        @Override
        public boolean isDone() {
            return resultHandler.isDone();
        }

        @Override
        public T2 get() throws InterruptedException, ExecutionException {
            return resultHandler.get();
        }

        @Override
        public T2 get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return resultHandler.get(timeout, unit);
        }
    }
}
