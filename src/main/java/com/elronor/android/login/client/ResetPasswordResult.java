/*
 * Outcomes of a password-reset request, as classified from its response text.
 */
package com.elronor.android.login.client;

public enum ResetPasswordResult {
	EMAIL_SENT,
	EMAIL_ADDRESS_NOT_FOUND,
	UNKNOWN_ERROR
}
