/*
 * Gets a Facebook access token for sign-in and hands it to a completion listener. An existing
 * current token is used at once and refreshed in the background. Otherwise, when both a callback
 * manager and a notifier are given, the Facebook login opens asking for public_profile and email,
 * and a cancel or error goes to the notifier as a string message. The listener reads the token
 * back with getAccessTokenString.
 */
package com.dortavan.common.util;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lornelio.ruelala.core.constant.Constants;
import com.lornelio.ruelala.core.util.LogSafe;
import com.dortavan.common.R;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.event.CompletionListener;
import com.dortavan.common.login.LoginNotifier;

public class FacebookSignInHandler {

  private static final String TAG = "FacebookSignInHandler";

  private AccessToken accessToken;

  private CompletionListener<FacebookSignInHandler> listener;

  private int failedCount = 0;

  public FacebookSignInHandler(final Activity activity, CallbackManager callbackManager, final LoginNotifier notifier,
                               CompletionListener<FacebookSignInHandler> listener) {
    accessToken = null;
    this.listener = listener;

    // On this path the listener runs inside the constructor, before the refresh starts.
    if(AccessToken.getCurrentAccessToken() != null){
      accessToken = AccessToken.getCurrentAccessToken();
      callListener();
      AccessToken.refreshCurrentAccessTokenAsync();
    }
    else if (callbackManager != null && notifier != null){ // We don't have a saved token, let's get one fresh.
      openFacebookLoginPanel(activity, callbackManager, notifier);
    }
  }

  /**
   * The listener is cleared after the call, so it is notified at most once; an exception it throws
   * is logged rather than passed on.
   */
  private void callListener() {
    if (listener != null) {
      try {
        listener.onCompletion(this);
      } catch (Exception e) {
        BaseApplication.Companion.logException(e);
      }
    }
    listener = null;
  }

  private void openFacebookLoginPanel(final Activity activity, CallbackManager mCallbackManager, final LoginNotifier notifier) {
    LoginManager instance = LoginManager.getInstance();
    instance.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        accessToken = loginResult.getAccessToken();
        // A success that carries no token is reported as a login failure.
        if(accessToken != null){
          callListener();
        }else {
          notifier.onLoginFailed(activity.getString(R.string.login_failed_facebook));
        }
      }

      @Override
      public void onCancel() {
        notifier.onLoginFailed(activity.getString(R.string.login_cancelled_facebook));
      }

      @Override
      public void onError(FacebookException exception) {
        notifier.onLoginFailed(activity.getString(R.string.login_failed_facebook));
      }
    });
    instance.logInWithReadPermissions(activity, java.util.Arrays.asList("public_profile", "email"));
  }

  /**
   * Returns null until a token has been obtained.
   */
  public String getAccessTokenString(){
    return null != accessToken ? accessToken.getToken(): null;
  }

  @Override
  public void finalize() {
    LogSafe.d(TAG, "FacebookSignInHandler finalize");
  }
}
