/*
 * Holds one process-wide set of user and device strings and prints them in a single line for log
 * output.
 */
package com.lornelio.ruelala.core.model;

/**
 * What the logs know of the user and the device: set once at start-up, updated on login and app opens.
 */
public final class UserModel {

    /**
     * The single shared instance; all callers change the same fields.
     */
    private static final UserModel INSTANCE = new UserModel();

    private String device;
    private String os;
    private String client;
    private String userId;
    private String appOpenReason;

    private UserModel() {
    }

    public static UserModel getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so start-up can chain the calls, e.g. getInstance().device(a).os(b).client(c).
     */
    public UserModel device(String device) {
        this.device = device;
        return this;
    }

    public UserModel os(String os) {
        this.os = os;
        return this;
    }

    public UserModel client(String client) {
        this.client = client;
        return this;
    }

    public void setupUserLogs(String userId) {
        this.userId = userId;
    }

    public void appOpenReason(String reason) {
        this.appOpenReason = reason;
    }

    @Override
    public String toString() {
        // Fields never set print as "null".
        return "device=" + device + ", os=" + os + ", client=" + client + ", user=" + userId + ", open=" + appOpenReason;
    }
}
