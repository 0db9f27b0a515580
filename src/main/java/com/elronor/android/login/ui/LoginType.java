/*
 * The three screen modes that LoginPresenter switches on.
 */
package com.elronor.android.login.ui;

public enum LoginType {
    JOIN, LOGIN, LINK_FACEBOOK
}
