/*
 * Turns raw login secrets into storable Credentials, using the supplied EncryptionUtils.
 */
package com.elronor.android.login.client;

import com.elronor.android.login.model.Credentials;
import com.elronor.android.util.EncryptionUtils;

interface CredentialsFactory {
    Credentials makeCredentials(EncryptionUtils encryptionUtils);
}
