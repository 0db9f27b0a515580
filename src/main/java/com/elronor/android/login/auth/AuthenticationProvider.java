/*
 * Read-only view of the current session: login state, stored user, user GUID and test bucket id.
 */
package com.elronor.android.login.auth;

import com.elronor.android.login.model.User;
import com.google.common.base.Optional;

public interface AuthenticationProvider {
    boolean isLoggedIn();
    Optional<User> getUser();
    Optional<String> getUserGuid();
    long getTestBucketId();
}
