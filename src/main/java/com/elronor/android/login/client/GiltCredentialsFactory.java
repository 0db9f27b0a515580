/*
 * Holds an email and password until makeCredentials builds GiltCredentials from them with the
 * EncryptionUtils it is handed.
 */
package com.elronor.android.login.client;

import com.elronor.android.login.model.Credentials;
import com.elronor.android.login.model.GiltCredentials;
import com.elronor.android.util.EncryptionUtils;
import com.google.common.base.Preconditions;

public class GiltCredentialsFactory implements CredentialsFactory {

    private String email;
    private String password;

    public GiltCredentialsFactory(String email, String password) {
        // A null email or password fails here with NullPointerException, so makeCredentials never
        // works on null values.
        Preconditions.checkNotNull(email);
        Preconditions.checkNotNull(password);

        this.email = email;
        this.password = password;
    }

    /**
     * Only the password is encrypted; the email is kept as typed.
     */
    @Override
    public Credentials makeCredentials(EncryptionUtils encryptionUtils) {
        return new GiltCredentials(email, encryptionUtils.encrypt(password));
    }
}
