/*
 * Holds a URL, a list of cookie strings and the credentials they go with. The constructor sorts
 * the credentials by runtime type into either the Gilt or the Facebook field and leaves the other
 * one null, so a caller finds out which kind it holds by checking which getter returns non-null.
 * Equality and hashing cover all four fields.
 */
package com.elronor.android.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Represents the data required to perform authenticated requests to the Gilt server, or to an external resource
 * (such as Facebook).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {
	private static final String TAG = Login.class.getSimpleName();
	private String url;
	private List<String> cookies;
	private GiltCredentials giltCredentials;
	private FacebookCredentials facebookCredentials;
	/**
	 * Leaves all fields null, including both credential fields.
	 */
	public Login() {
		
	}
	/**
	 * All three arguments must be non-null. The cookie list is stored as passed rather than
	 * copied, so later changes the caller makes to it show through getCookies.
	 */
	public Login(String url, List<String> cookies, Credentials credentials) {
		Preconditions.checkNotNull(url);
		Preconditions.checkNotNull(cookies);
		Preconditions.checkNotNull(credentials);
		this.url = url;
		this.cookies = cookies;
		// Any Credentials that is not a GiltCredentials is cast to FacebookCredentials; any other
		// implementation makes this cast throw ClassCastException.
		if (credentials instanceof GiltCredentials) {
			giltCredentials = (GiltCredentials.class.cast(credentials));
		} else {
			facebookCredentials = (FacebookCredentials.class.cast(credentials));
		}
	}
	public String getUrl() {
		return url;
	}
	public List<String> getCookies() {
		return cookies;
	}
	public GiltCredentials getGiltCredentials() {
		return giltCredentials;
	}
	public FacebookCredentials getFacebookCredentials() {
		return facebookCredentials;
	}
	@Override
	public boolean equals(Object o) {
		boolean equal = (this == o);
		if (!equal && o instanceof Login) {
			Login that = (Login) o;
			// Cookie lists are compared with List.equals, element by element and in order, so the
			// same cookies in a different order make two logins unequal.
			equal = Objects.equal(this.url, that.url)
					&& Objects.equal(this.cookies, that.cookies)
					&& Objects.equal(this.giltCredentials, that.giltCredentials)
					&& Objects.equal(this.facebookCredentials, that.facebookCredentials);
		}
		return equal;
	}
	@Override
	public int hashCode() {
		return Objects.hashCode(url, cookies, giltCredentials, facebookCredentials);
	}
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
					  .add("url", url)
					  .add("cookies", cookies)
					  .add("gilt credentials", giltCredentials)
					  .add("facebook credentials", facebookCredentials)
					  .toString();
	}
}
