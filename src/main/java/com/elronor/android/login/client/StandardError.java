/*
 * Error code and description bound from JSON, with unknown fields ignored. Only the code has a
 * getter, while toString renders both fields.
 */
package com.elronor.android.login.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StandardError {
	private static final String TAG = StandardError.class.getSimpleName();
	private String code;
	private String description;
	public String getCode() {
		return code;
	}
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
					  .add("code", code)
					  .add("description", description)
					  .toString();
	}
}
