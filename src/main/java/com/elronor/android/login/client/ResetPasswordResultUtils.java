/*
 * Maps password-reset response text to a ResetPasswordResult by matching the start of the text
 * against two known messages.
 */
package com.elronor.android.login.client;

import android.text.TextUtils;

import com.elronor.android.util.Logger;

public class ResetPasswordResultUtils {
	private static final String TAG = ResetPasswordResult.class.getSimpleName();

	public static ResetPasswordResult resultFromText(String text) {
		// Null, empty and unrecognised text all give UNKNOWN_ERROR; only unrecognised non-empty
		// text is also logged.
		ResetPasswordResult result = ResetPasswordResult.UNKNOWN_ERROR;
		if (!TextUtils.isEmpty(text)) {
			// The prefix match is case-sensitive and exact, so any change in the message wording
			// falls through to UNKNOWN_ERROR.
			if (text.startsWith("An email with instructions on how to change your password has been sent")) {
				result = ResetPasswordResult.EMAIL_SENT;
			} else if (text.startsWith("We could not find this email address")) {
				result = ResetPasswordResult.EMAIL_ADDRESS_NOT_FOUND;
			} else {
				Logger.report(TAG, "Unexpected response from password request: " + text);
			}
		}
		return result;
	}
}
