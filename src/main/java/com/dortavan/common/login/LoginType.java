/*
 * Two login methods: email with password, or a Google account.
 */
package com.dortavan.common.login;

public enum LoginType {
    LOGIN_TYPE_EMAIL,
    LOGIN_TYPE_GOOGLE,
}
