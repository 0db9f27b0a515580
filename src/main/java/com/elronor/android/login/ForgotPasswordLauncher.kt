/*
 * Declares what a forgot-password host must provide: lifecycle delegates by type, its base
 * activity, and callbacks for result, email-sent and request-failure messages.
 */
package com.elronor.android.login

import com.dortavan.common.base.BaseActivity
import com.dortavan.common.delegate.LifecycleDelegate

interface ForgotPasswordLauncher {
    fun getLifecycleDelegate(delegateType: Int): LifecycleDelegate?
    fun getBaseActivity(): BaseActivity
    fun showForgotPasswordResultMessage(success: Boolean)
    fun showForgotPasswordEmailAddressMessage(successfullySent: Boolean)
    fun showForgotPasswordRequestFailedMessage(fatalError: Boolean)
}
