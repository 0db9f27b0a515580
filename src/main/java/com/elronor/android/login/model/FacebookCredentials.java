/*
 * Facebook user id, app id and a CipherText access token, one of the Credentials types that Login
 * stores in a field of its own. Equality, hashing and toString all cover the same three fields, so
 * the object behaves as a value.
 */
package com.elronor.android.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

/**
 * Immutable Facebook credentials object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacebookCredentials implements Credentials {
    private static final String TAG = FacebookCredentials.class.getSimpleName();
	private String userId;
	private String appId;
	private CipherText accessToken;
	/**
	 * Leaves every field null.
	 */
	public FacebookCredentials() {
		
	}
	/**
	 * None of the arguments is null-checked, unlike GiltCredentials, so any field may be null.
	 */
	public FacebookCredentials(String userId,
	                           String appId,
	                           CipherText accessToken) {
		this.userId = userId;
		this.appId = appId;
		this.accessToken = accessToken;
	}
	public String getUserId() {
		return userId;
	}
	public String getAppId() {
		return appId;
	}
	public CipherText getAccessToken() {
		return accessToken;
	}
	@Override
	public boolean equals(Object o) {
		boolean equal = (this == o);
		if (!equal && o instanceof FacebookCredentials) {
			FacebookCredentials that = (FacebookCredentials) o;
			// The token is compared through CipherText.equals, so two objects built from equal
			// strings are equal even when they hold different CipherText instances.
			equal = Objects.equal(this.userId, that.userId)
					&& Objects.equal(this.appId, that.appId)
					&& Objects.equal(this.accessToken, that.accessToken);
		}
		return equal;
	}
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps the two consistent.
		return Objects.hashCode(userId, appId, accessToken);
	}
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
					  .add("user id", userId)
					  .add("app id", appId)
					  .add("access token", accessToken)
					  .toString();
	}
}
