/*
 * Holds the LoginResponseMapping found under a JSON "response" key; unknown JSON fields are
 * ignored when Jackson binds it.
 */
package com.elronor.android.login.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationWrapper {
	private LoginResponseMapping response;
	public LoginResponseMapping getResponse() {
		return response;
	}
}
