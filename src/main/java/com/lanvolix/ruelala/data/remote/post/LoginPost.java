/*
 * Fields are private with only getters, so the two nested builders are the only writers. The email
 * builder leaves token and socialType null, and the social builder leaves username and password
 * null.
 */
package com.lanvolix.ruelala.data.remote.post;

/**
 * A login: email and password, or a social sign-in token.
 */
public class LoginPost {
    private String username;
    private String password;
    private String token;
    private String socialType;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getSocialType() {
        return socialType;
    }

    public static class EmailLoginPostBuilder {
        private final LoginPost post = new LoginPost();

        public EmailLoginPostBuilder setUsername(String username) {
            post.username = username;
            return this;
        }

        public EmailLoginPostBuilder setPassword(String password) {
            post.password = password;
            return this;
        }

        /**
         * Each builder owns one instance and build returns it unchanged, so reusing a builder
         * yields the same object.
         */
        public LoginPost build() {
            return post;
        }
    }

    public static class SocialLoginPostBuilder {
        private final LoginPost post = new LoginPost();

        public SocialLoginPostBuilder setToken(String token) {
            post.token = token;
            return this;
        }

        /**
         * Despite the method name, the value sent is "google", and no setter exists for any other
         * social type.
         */
        public SocialLoginPostBuilder setSocialTypeGooglePlus() {
            post.socialType = "google";
            return this;
        }

        public LoginPost build() {
            return post;
        }
    }
}
