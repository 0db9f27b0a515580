// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): SessionState.
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
