/*
 * Reads and writes the session user and login through one preferences wrapper.
 */
package com.elronor.android.util;

import android.content.Context;

import com.elronor.android.login.model.Login;
import com.elronor.android.login.model.User;
import com.elronor.android.storage.GiltSharedPreferences;
import com.google.common.base.Optional;

/**
 * The signed-in user and the login that made the session, kept in the user-scope preferences.
 */
public class UserUtils {

    private final GiltSharedPreferences preferences;

    /**
     * Each instance builds its own wrapper from the given context.
     */
    public UserUtils(Context context) {
        preferences = new GiltSharedPreferences(context);
    }

    public Optional<User> getUser() {
        return preferences.getUser();
    }

    public Optional<Login> getLogin() {
        return preferences.getLogin();
    }

    /**
     * Writes the user, then the login, as two calls on the wrapper; neither argument is checked
     * here.
     */
    public void putUser(User user, Login login) {
        preferences.setUser(user);
        preferences.setLogin(login);
    }
}
