// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): AccessToken. Nobody is signed in, so there is no current token.
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return token;
    }
}
