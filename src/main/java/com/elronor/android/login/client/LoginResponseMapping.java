/*
 * Jackson target for the body of a login or registration reply. It exposes each nullable field as
 * an Optional, so callers can branch on which of user, error or messages the server sent.
 */
package com.elronor.android.login.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elronor.android.login.model.User;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Jackson fills the fields by reflection, and unknown JSON properties are ignored instead of
 * failing deserialisation.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseMapping {

    private static final String TAG = LoginResponseMapping.class.getSimpleName();

    private User user;
    private List<String> cookies;
    /**
     * Filled from is_existing_member. It stays false when that key is absent, and callers then
     * treat the login as a new registration.
     */
    @JsonProperty("is_existing_member")
    private boolean existingMember;
    private Messages messages;
    private StandardError error;

    public Optional<User> getUser() {
        return Optional.fromNullable(user);
    }

    public Optional<List<String>> getCookies() {
        return Optional.fromNullable(cookies);
    }

    public boolean isExistingMember() {
        return existingMember;
    }

    public Optional<Messages> getMessages() {
        return Optional.fromNullable(messages);
    }

    public Optional<StandardError> getError() {
        return Optional.fromNullable(error);
    }

    @Override
	public String toString() {
		// Cookies are left out of this text.
		return Objects.toStringHelper(TAG)
				.add("user", user)
                .add("existing member", existingMember)
                .add("messages", messages)
                .add("error", error)
				.toString();
	}

}
