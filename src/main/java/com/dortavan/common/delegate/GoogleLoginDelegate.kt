/*
 * Connects one activity to Google sign-in and reports at most one result per request. setListener
 * stores the callback and launches the sign-in intent. The answer arrives as a
 * GoogleApiClientEvent through EventManager, which this delegate joins in onCreate and leaves in
 * onDestroy. Only onCreate and onDestroy act; the other lifecycle callbacks do nothing.
 */
package com.dortavan.common.delegate

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lornelio.ruelala.core.event.EventManager
import com.dortavan.common.event.ActivityRequestCode
import com.dortavan.common.event.GoogleApiClientEvent

/**
 * Google sign-in for an activity. setListener starts the sign-in screen; the listener hears the
 * result (a null id token when the member cancelled or Google gave none).
 */
class GoogleLoginDelegate(private val activity: Activity) : LifecycleDelegate {

    class SignInResult(val idToken: String?)

    fun interface Listener {
        fun onSignInResult(input: SignInResult)
    }

    /**
     * Set by setListener and cleared after one result, so an event arriving with no pending
     * request reaches nobody.
     */
    private var listener: Listener? = null

    /**
     * Built on first use and then reused, so signInIntent and signOut act on the same client. It
     * asks for the email on top of the default sign-in.
     */
    private val client: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
    }

    fun setListener(listener: Listener) {
        this.listener = listener
        activity.startActivityForResult(client.signInIntent, ActivityRequestCode.GOOGLE_SIGN_IN_REQUEST.value)
    }

    fun onEvent(event: GoogleApiClientEvent) {
        // A null result, or one that is not successful, leads to a null account and therefore a
        // null id token.
        val account = if (event.result?.isSuccess == true) event.result.signInAccount else null
        listener?.onSignInResult(SignInResult(account?.idToken))
        // Clearing the listener means a second event for the same request is dropped.
        listener = null
    }

    fun signOut() {
        client.signOut()
    }

    override fun onCreate(savedInstance: Bundle?) {
        EventManager.register(this)
    }

    override fun onDestroy() {
        EventManager.unregister(this)
    }

    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onRestart() {}
    /**
     * 7 is also the key under which LifecycleDelegateManager creates this delegate and looks it up
     * in onLogout.
     */
    override fun getDelegateType(): Int = 7
}
