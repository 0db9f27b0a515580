/*
 * Outcome of a login or registration. Exactly one of user or error is present, chosen by which
 * constructor is used.
 */
package com.elronor.android.login.client;

import com.elronor.android.login.model.User;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public class LoginResult {

    private static final String TAG = LoginResult.class.getSimpleName();

    private Optional<User> user;
    private Optional<LoginError> error;
    private boolean existing;

    public LoginResult(LoginError error) {
        // Optional.of rejects null, so a null error throws NullPointerException, and existing
        // stays false.
        this.error = Optional.of(error);
        this.user = Optional.absent();
    }

    public LoginResult(User user, boolean existing) {
        this.user = Optional.of(user);
        this.error = Optional.absent();
        // True when the server reported an existing member. False marks a new registration and
        // causes LoginClient to log the registration event.
        this.existing = existing;
    }

    public Optional<LoginError> getError() {
        return error;
    }

    public Optional<User> getUser() {
        return user;
    }

    public boolean isExisting() {
        return existing;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                .add("error", error.orNull())
                .add("user", user.orNull())
                .add("existing", existing)
                .toString();
    }
}
