/*
 * Email and CipherText password pair, the Credentials type that Login keeps in its giltCredentials
 * field. Equality and hashing cover both fields.
 */
package com.elronor.android.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Encapsulates all credential details necessary for logging into Gilt server or making authenticated API requests.
 *
 * This class is immutable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiltCredentials implements Credentials {
    private static final String TAG = GiltCredentials.class.getSimpleName();
	private String email;
	private CipherText password;
	/**
	 * Skips the null checks below, so both fields start null.
	 */
	public GiltCredentials() {
		
	}
	public GiltCredentials(String email, CipherText password) {
		// Guava's checkNotNull throws NullPointerException on a null email or password before
		// either field is assigned.
		Preconditions.checkNotNull(email);
		Preconditions.checkNotNull(password);
		this.email = email;
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public CipherText getPassword() {
		return password;
	}
	@Override
	public boolean equals(Object o) {
		boolean equal = (this == o);
		if (!equal && o instanceof GiltCredentials) {
			GiltCredentials that = (GiltCredentials) o;
			// Emails compare with String.equals, which is case-sensitive, so addresses that differ
			// only in letter case give unequal credentials.
			equal = Objects.equal(this.email, that.email)
					&& Objects.equal(this.password, that.password);
		}
		return equal;
	}
	@Override
	public int hashCode() {
		return Objects.hashCode(email, password);
	}
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
					  .add("email", email)
					  .add("password", password)
					  .toString();
	}
}
