package com.dortavan.common.event

import com.google.android.gms.auth.api.signin.GoogleSignInResult

/** Posted with the result of Google sign-in; null when no data came back. */
class GoogleApiClientEvent(val result: GoogleSignInResult?)
