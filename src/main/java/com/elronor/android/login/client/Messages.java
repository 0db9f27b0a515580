package com.elronor.android.login.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

/**
 * Message body of a login, registration or password-reset answer: a title and the text shown to
 * the user. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Messages {
	private static final String TAG = Messages.class.getSimpleName();
	private String title;
	private String text;
	public String getTitle() {
		return title;
	}
	public String getText() {
		return text;
	}
	@Override
	public String toString() {
		return Objects.toStringHelper(TAG)
					  .add("title", title)
					  .add("text", text)
					  .toString();
	}
}
