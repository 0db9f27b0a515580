/*
 * Logs the member in again in the background with the stored email and password, and only when the
 * saved credentials are of the password type. On success the login response replaces the app's
 * member session and a success event is tracked. Otherwise a failure event is tracked with the
 * server's error or the exception message.
 */
package com.dortavan.common.api

import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.dortavan.common.analytics.trackReauthenticationFailedEmail
import com.dortavan.common.analytics.trackReauthenticationSuccessfulEmail
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.delegate.DataStoreManager

/**
 * Logs the member in again with the saved email and password after the server asked for it.
 * Other credential types are left to the next full login.
 */
class Reauthenticator {
    fun reauthenticate() {
        // If any of these three checks fails, the attempt ends silently: no request is sent and
        // nothing is tracked.
        if (DataStoreManager.getSavedCredentialsType() != DataStoreManager.SavedCredentialsType.PASSWORD) return
        val email = DataStoreManager.getStoredEmail() ?: return
        val password = DataStoreManager.getStoredPassword() ?: return
        val post = LoginPost.EmailLoginPostBuilder().setUsername(email).setPassword(password).build()
        DataLayerFactory().dataLayer.login(post).subscribe(
                { response ->
                    if (response.isSuccessResponse() && response.hasData()) {
                        // The response must report success and also carry data. A success status
                        // with no data goes to the failure branch.
                        BaseApplication.getInstance().setMemberSession(Member.newInstance(response))
                        trackReauthenticationSuccessfulEmail()
                    } else {
                        // orEmpty reports an empty reason when the response has no error body.
                        trackReauthenticationFailedEmail(response.errorResponse?.toString().orEmpty())
                    }
                },
                { error -> trackReauthenticationFailedEmail(error.message.orEmpty()) }
        )
    }
}
