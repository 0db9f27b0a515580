package com.elronor.android.login.model;

/**
 * Interface to indicate a logical relationship between all types of credentials.
 */
public interface Credentials {
}
