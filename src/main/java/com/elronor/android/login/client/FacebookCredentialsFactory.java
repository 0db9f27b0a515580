/*
 * Holds a Facebook user id, app id and access token. On request it builds FacebookCredentials in
 * which only the access token is encrypted and the ids stay plain.
 */
package com.elronor.android.login.client;

import com.elronor.android.login.model.CipherText;
import com.elronor.android.login.model.Credentials;
import com.elronor.android.login.model.FacebookCredentials;
import com.elronor.android.util.EncryptionUtils;
import com.google.common.base.Preconditions;

public class FacebookCredentialsFactory implements CredentialsFactory {

    private String userId;
    private String appId;
    private String accessToken;

    public FacebookCredentialsFactory(String userId, String appId, String accessToken) {
        // A null argument fails here with a NullPointerException, not later when credentials are
        // built after a successful login.
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(accessToken);

        this.userId = userId;
        this.appId = appId;
        this.accessToken = accessToken;
    }

    @Override
    public Credentials makeCredentials(EncryptionUtils encryptionUtils) {
        CipherText accessTokenCipherText = encryptionUtils.encrypt(accessToken);
        return new FacebookCredentials(userId, appId, accessTokenCipherText);
    }
}
