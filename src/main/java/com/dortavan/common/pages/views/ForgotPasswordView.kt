/*
 * Screen contract told whether the reset email was sent, or why not.
 */
package com.dortavan.common.pages.views

interface ForgotPasswordView : View {
    fun emailSentSuccess()

    fun emailSentFailure(errorMessage: String?)
}
