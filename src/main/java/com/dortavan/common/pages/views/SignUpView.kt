/*
 * Screen contract for registration: reports success or failure with the LoginType, a registration
 * conflict, login failures, errors and snackbars, and can close.
 */
package com.dortavan.common.pages.views

import com.dortavan.common.login.LoginType

interface SignUpView : View {
    fun showRegistrationConflictDialog()

    fun displaySnackbar(message: String?)

    fun showLoginFailureMessage(message: String?)

    fun handleError(errorMessage: String?)

    fun handleRegisterSuccess(loginType: LoginType?)

    fun handleRegisterFailure(loginType: LoginType?)

    fun terminate()
}
