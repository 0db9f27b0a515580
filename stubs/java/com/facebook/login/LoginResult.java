// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): login.LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
