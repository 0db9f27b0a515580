package com.dortavan.common.pages.presenter

import android.content.Intent
import com.lanvolix.ruelala.data.remote.exception.ApiAuthException
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.delegate.DataStoreManager.SavedCredentialsType
import com.dortavan.common.di.DaggerMvpComponent
import com.dortavan.common.di.MvpModule
import com.dortavan.common.login.LoginManager
import com.dortavan.common.login.LoginNotifier
import com.dortavan.common.pages.views.StartupView
import com.dortavan.common.pages.views.View
import javax.inject.Inject

/**
 * Decides where the app starts: with saved credentials the member is logged in again and sent to
 * the event list, otherwise (or when that login fails) to the access gate. The view and the
 * application are injected through MvpComponent.
 */
class StartupPresenter(startupView: StartupView, application: BaseApplication) : Presenter, LoginNotifier {

    @Inject
    lateinit var view: StartupView

    @Inject
    lateinit var app: BaseApplication

    private var attached = false

    init {
        DaggerMvpComponent.builder().mvpModule(MvpModule(startupView, application)).build().inject(this)
    }

    override fun onStart() {
        navigateToEntryPoint()
    }

    override fun onDestroy() {
        detachView()
    }

    override fun attachView(v: View?) {
        // Only the injected StartupView is driven; attaching marks it ready for callbacks.
        attached = v != null
    }

    override fun detachView() {
        attached = false
    }

    override fun attachIncomingIntent(intent: Intent?) {}

    /**
     * With no saved credentials the access gate opens at once. Otherwise the saved login runs and
     * its LoginNotifier callbacks pick the next screen.
     */
    fun navigateToEntryPoint() {
        if (DataStoreManager.getSavedCredentialsType() == SavedCredentialsType.NONE) {
            view.initiateAccessGateEntryPoint()
            view.terminate()
        } else {
            view.showLoading()
            LoginManager(view.getLoginLauncher(), this).loginWithSavedCredentials()
        }
    }

    override fun onLoginSuccess() {
        if (!attached) return
        view.hideLoading()
        view.initiateTopLevelEventList()
        view.terminate()
    }

    override fun onLoginFailed(errors: String?) {
        if (!attached) return
        view.hideLoading()
        view.showLoginErrorAndRedirectToAccessGate(errors, view.getLoginLauncher().activity?.intent)
        view.terminate()
    }

    override fun onLoginFailedWithException(error: Throwable?) {
        // An authentication error is followed by onLoginFailed with the server's text.
        if (error is ApiAuthException) return
        onLoginFailed(app.getString(R.string.login_failed))
    }

    override fun onMissingLoginCredentials() {
        onLoginFailed(null)
    }

    override fun onGooglePlusLoginNotAvailable() {
        onLoginFailed(null)
    }

    override fun onSocialLoginError(error: String?) {
        if (!attached) return
        view.showSocialLoginError(error)
        view.initiateAccessGateEntryPoint()
        view.terminate()
    }
}
