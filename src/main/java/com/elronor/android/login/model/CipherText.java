/*
 * Wraps a single cipher-text string with no setter and gives it value semantics, so credential
 * classes that hold a CipherText can compare and hash it by content.
 */
package com.elronor.android.login.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class CipherText {
	private static final String TAG = CipherText.class.getSimpleName();
	private String cipherText;
	/**
	 * Leaves cipherText null.
	 */
	public CipherText() {
		
	}
	public CipherText(String cipherText) {
		this.cipherText = cipherText;
	}
	public String getCipherText() {
		return cipherText;
	}
	@Override
	public boolean equals(Object o) {
		// Two instances are equal when their strings are equal; Objects.equal also treats two null
		// strings as equal.
		boolean equal = (this == o);
		if (!equal && o instanceof CipherText) {
			CipherText that = (CipherText) o;
			equal = Objects.equal(this.cipherText, that.cipherText);
		}
		return equal;
	}
	@Override
	public int hashCode() {
		return Objects.hashCode(cipherText);
	}
	@Override
	public String toString() {
		// The output includes the wrapped string itself.
		return Objects.toStringHelper(TAG)
					  .add("cipher text", cipherText)
					  .toString();
	}
}
