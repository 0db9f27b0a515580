/*
 * Sends a forgot-password request for a given email through the data layer and tells the attached
 * view whether it succeeded, using a localized error string on failure. The view is held between
 * attachView and detachView, and results that arrive after detach are dropped by the safe calls.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent

import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.post.ForgotPasswordPost
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.views.ForgotPasswordView
import com.dortavan.common.pages.views.View

class ResetPasswordPresenter : Presenter {
    private val TAG = "ResetPasswordPresenter"
    private var view: ForgotPasswordView? = null
    override fun onStart() {}
    override fun onDestroy() {}
    override fun attachView(v: View?) {
        // A null view or any type other than ForgotPasswordView makes this cast throw.
        view = v as ForgotPasswordView
    }

    override fun detachView() {
        view = null
    }

    override fun attachIncomingIntent(intent: Intent?) {
    }

    fun onSendEmail(email: String) {
        val post = ForgotPasswordPost(email)
        // No schedulers are set here, so the callbacks run on whatever thread the data layer's
        // stream emits on. A failed response and a stream error both give the view the same
        // reset_password_error message.
        DataLayerFactory().getDataLayer().forgotPassword(post)
            .subscribe({ response ->
                if (response.isSuccessResponse) {
                    view?.emailSentSuccess()
                } else {
                    LogSafe.e(TAG, response.errorResponse.toString())
                    view?.emailSentFailure(BaseApplication.getInstance().getResources().getString(R.string.reset_password_error))
                }
            }) { e ->
                LogSafe.e(TAG, "{${e}.message}")
                view?.emailSentFailure(BaseApplication.getInstance().getResources().getString(R.string.reset_password_error))
            }
    }
}
