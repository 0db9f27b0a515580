/*
 * Drives the login screen. Each action shows loading and starts sign-in on a new LoginManager
 * built from the launcher, with this presenter as its notifier. The LoginNotifier callbacks then
 * become view calls. The view is held as nullable, so results that arrive after detachView or
 * onDestroy are dropped without error.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import android.text.TextUtils
import com.lanvolix.ruelala.data.remote.exception.ApiAuthException
import com.dortavan.common.R
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.login.LoginManager
import com.dortavan.common.login.LoginNotifier
import com.dortavan.common.pages.views.LoginView
import com.dortavan.common.pages.views.View
import com.dortavan.common.util.getResourceString

/**
 * Email and Google log in for LoginFragment. The fields arrive unchecked; an empty email or
 * password is refused here without a request.
 */
class LoginPresenter(private val launcher: LoginLauncher) : Presenter, LoginNotifier {

    private var view: LoginView? = null

    override fun onStart() {}

    override fun onDestroy() {
        detachView()
    }

    override fun attachView(v: View?) {
        view = v as LoginView
    }

    override fun detachView() {
        view = null
    }

    override fun attachIncomingIntent(intent: Intent?) {}

    fun onEmailLoginAction(email: String, password: String) {
        // The email is trimmed before the check and before sending, so "  " counts as missing. The
        // password is checked as typed, so a password of spaces passes.
        if (TextUtils.isEmpty(email.trim()) || TextUtils.isEmpty(password)) {
            view?.showLoginFailureMessage(getResourceString(R.string.login_missing_fields))
            return
        }
        view?.showLoading()
        // A new LoginManager is built for each attempt. Its outcome comes back through the
        // overrides below.
        LoginManager(launcher, this).signInWithEmailAndPassword(email.trim(), password)
    }

    fun onGoogleAction() {
        view?.showLoading()
        // Google sign-in needs no field check, so it shows loading at once.
        LoginManager(launcher, this).signInWithGoogle()
    }

    override fun onLoginSuccess() {
        view?.hideLoading()
        // Loading is hidden before the view hands off to the next screen.
        view?.completeLoginAndLaunchNextActivity()
    }

    override fun onLoginFailed(errors: String?) {
        view?.showLoginFailureMessage(errors)
    }

    override fun onLoginFailedWithException(error: Throwable?) {
        // An authentication error is followed by onLoginFailed with the server's text.
        if (error is ApiAuthException) return
        view?.hideLoading()
        // The error may be null, and then the view gets a null message.
        view?.handleRequestError(error?.message)
    }

    override fun onMissingLoginCredentials() {
        // Passes null rather than a resource string, so the wording is left to the view.
        view?.showLoginFailureMessage(null)
    }

    override fun onGooglePlusLoginNotAvailable() {
        view?.showLoginFailureMessage(getResourceString(R.string.google_log_in_not_available))
    }

    override fun onSocialLoginError(error: String?) {
        view?.showLoginFailureMessage(error)
    }
}
