/*
 * Always returns a new cookie-backed provider built from the given context.
 */
package com.elronor.android.login.auth;

import android.content.Context;

public class AuthenticationProviderFactory {
    public static AuthenticationProvider getProvider(Context context) {
        return new CookieBasedAuthenticationProvider(context);
    }
}
