/*
 * Screen contract for login: continue to the next activity, show failures, or close.
 */
package com.dortavan.common.pages.views

interface LoginView : View {
    fun completeLoginAndLaunchNextActivity()

    fun showLoginFailureMessage(message: String?)

    fun handleRequestError(errorMessage: String?)

    fun terminate()
}
