/*
 * Screen contract for app start: opens the access gate or the top-level event list, shows login
 * errors, supplies a LoginLauncher and can close.
 */
package com.dortavan.common.pages.views

import android.content.Intent
import com.dortavan.common.login.LoginLauncher

interface StartupView : View {
    fun initiateAccessGateEntryPoint()

    fun initiateTopLevelEventList()

    fun showLoginErrorAndRedirectToAccessGate(errorMessage: String?, launchingIntent: Intent?)

    fun showSocialLoginError(errorMessage: String?)

    fun terminate()

    fun getLoginLauncher(): LoginLauncher
}
