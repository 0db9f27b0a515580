/*
 * Runs sign-up in two paths. onStartShoppingButtonClicked posts the registration fields and, on
 * success, signs in with the same email and password. onGoogleButtonClicked goes straight to
 * Google sign-in. Both use a LoginManager whose launcher is the activity. loginType records which
 * path started, and the LoginNotifier callbacks report it to the view. The view is nullable, so
 * results after detachView are dropped.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.exception.ApiAuthException
import com.lanvolix.ruelala.data.remote.post.RegisterPost
import com.lornelio.ruelala.core.util.LogSafe
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.login.LoginManager
import com.dortavan.common.login.LoginNotifier
import com.dortavan.common.login.LoginType
import com.dortavan.common.login.RegistrationInfo
import com.dortavan.common.pages.views.SignUpView
import com.dortavan.common.pages.views.View

/**
 * Registers a new member and then logs in with the same email and password (or with Google).
 * An email that is already taken (HTTP 409) opens the conflict dialog.
 */
class SignUpPresenter(private val activity: BaseActivity) : Presenter, LoginNotifier {

    private val TAG = "SignUpPresenter"
    private var view: SignUpView? = null
    /**
     * Defaults to email. Each button sets it before starting, so the callbacks report the path
     * chosen last.
     */
    private var loginType: LoginType = LoginType.LOGIN_TYPE_EMAIL

    override fun onStart() {}

    override fun onDestroy() {
        detachView()
    }

    override fun attachView(v: View?) {
        view = v as SignUpView
    }

    override fun detachView() {
        view = null
    }

    override fun attachIncomingIntent(intent: Intent?) {}

    fun onStartShoppingButtonClicked(registrationInfo: RegistrationInfo) {
        loginType = LoginType.LOGIN_TYPE_EMAIL
        view?.showLoading()
        // Gender is sent as the string that RegistrationInfo builds.
        DataLayerFactory().getDataLayer().register(RegisterPost(registrationInfo.emailAddress, registrationInfo.password,
                registrationInfo.firstName, registrationInfo.lastName, registrationInfo.getGenderString()))
            .subscribe({ response ->
                if (response.isSuccessResponse) {
                    // Loading stays shown here because sign-in follows, and onLoginSuccess hides
                    // it.
                    loginManager().signInWithEmailAndPassword(registrationInfo.emailAddress, registrationInfo.password)
                } else if (response.errorResponse?.httpStatus == 409) {
                    // A 409 response means the email is taken. Loading is hidden before the
                    // conflict dialog opens.
                    view?.hideLoading()
                    view?.showRegistrationConflictDialog()
                } else {
                    // Other failures send the error response's text, or null when there is none.
                    view?.showLoginFailureMessage(response.errorResponse?.toString())
                }
            }) { e ->
                LogSafe.e(TAG, e.message)
                view?.hideLoading()
                // A transport error hides loading and passes the exception message, which may be
                // null.
                view?.handleError(e.message)
            }
    }

    fun onGoogleButtonClicked() {
        loginType = LoginType.LOGIN_TYPE_GOOGLE
        view?.showLoading()
        loginManager().signInWithGoogle()
    }

    /**
     * The activity must implement LoginLauncher, or this cast throws ClassCastException at sign-in
     * time.
     */
    private fun loginManager() = LoginManager(activity as LoginLauncher, this)

    override fun onLoginSuccess() {
        view?.hideLoading()
        // The view learns which path succeeded, email or Google.
        view?.handleRegisterSuccess(loginType)
    }

    override fun onLoginFailed(errors: String?) {
        view?.showLoginFailureMessage(errors)
    }

    override fun onLoginFailedWithException(error: Throwable?) {
        // An authentication error is followed by onLoginFailed with the server's text.
        if (error is ApiAuthException) return
        view?.hideLoading()
        view?.handleError(error?.message)
    }

    override fun onMissingLoginCredentials() {
        view?.hideLoading()
        // Reports the path that was taken, email or Google, using the stored loginType.
        view?.handleRegisterFailure(loginType)
    }

    override fun onGooglePlusLoginNotAvailable() {
        view?.hideLoading()
        // Reported as a Google failure whatever loginType holds.
        view?.handleRegisterFailure(LoginType.LOGIN_TYPE_GOOGLE)
    }

    override fun onSocialLoginError(error: String?) {
        view?.hideLoading()
        // Also reported as a Google failure. The error text is not passed to the view.
        view?.handleRegisterFailure(LoginType.LOGIN_TYPE_GOOGLE)
    }
}
