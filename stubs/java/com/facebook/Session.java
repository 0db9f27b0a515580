// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): Session. No session is ever opened, so getActiveSession() answers null.
package com.facebook;

public class Session {
    private Session() {
    }

    public static Session getActiveSession() {
        return null;
    }

    public boolean isOpened() {
        return false;
    }

    public String getAccessToken() {
        return null;
    }

    public String getApplicationId() {
        return null;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
