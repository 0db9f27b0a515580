/*
 * Callbacks through which login code reports success, failures, missing saved credentials or
 * unavailable Google sign-in.
 */
package com.dortavan.common.login;

public interface LoginNotifier {
    void onMissingLoginCredentials();
    void onGooglePlusLoginNotAvailable();
    void onLoginSuccess();
    void onLoginFailed(String errors);
    void onLoginFailedWithException(Throwable error);
    void onSocialLoginError(String error);
}
