/*
 * Turns server login replies into LoginError values. A structured error code is matched against
 * one known code, and a free-text message is matched word for word against a fixed table. Anything
 * not recognised falls back to UNKNOWN_ERROR.
 */
package com.elronor.android.login.client;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class LoginErrorUtils {

    public static LoginError loginErrorFromMessage(Messages message) {
        return loginErrorFromText(message.getText());
    }

    public static LoginError loginErrorFromError(StandardError error) {
        return loginErrorFromCode(error.getCode());
    }

    private static LoginError loginErrorFromCode(String code) {
        // The literal is on the left, so a null code yields UNKNOWN_ERROR instead of throwing.
        return "account_link_required".equals(code) ?
                LoginError.ACCOUNT_LINK_REQUIRED :
                LoginError.UNKNOWN_ERROR;
    }

    private static LoginError loginErrorFromText(String text) {

        // The table is rebuilt on every call. Matching is exact and case-sensitive, so a null or
        // reworded text maps to UNKNOWN_ERROR.
        Map<String, LoginError> textToError = makeTextToErrorMap();
        Optional<LoginError> error = Optional.fromNullable(textToError.get(text));

        return error.or(LoginError.UNKNOWN_ERROR);
    }

    private static Map<String, LoginError> makeTextToErrorMap() {
        // Two different server texts map to INVALID_PASSWORD and two to INVALID_EMAIL, so the six
        // entries collapse into four errors.
        Map<String, LoginError> textToError = Maps.newHashMapWithExpectedSize(6);
        textToError.put("The email address and/or password was invalid.", LoginError.INVALID_EMAIL_PASSWORD);
        textToError.put("Password must by at least 5 characters.", LoginError.INVALID_PASSWORD);
        textToError.put("The email address is invalid.", LoginError.INVALID_EMAIL);
        textToError.put("We already have a user with that email address.", LoginError.EMAIL_ALREADY_USED);
        textToError.put("requirement failed: The password must not be empty.", LoginError.INVALID_PASSWORD);
        textToError.put("requirement failed: The email address must not be empty.", LoginError.INVALID_EMAIL);
        return textToError;
    }
}
