// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
