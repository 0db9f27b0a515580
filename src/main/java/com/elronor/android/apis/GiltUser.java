/*
 * Holds a user's nickname, gender, names, email address and guid as public, serializable string
 * fields.
 */
package com.elronor.android.apis;

import java.io.Serializable;

public class GiltUser implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String nickname;
	public String gender;
	public String firstName;
	public String lastName;
	public String emailAddress;
	public String guid;
}
