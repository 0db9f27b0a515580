// Stand-in for the Iterable SDK (not served; a marketing/push service that can't run here): IterableApi.
// Keeps the user id the app sets; registers nothing and sends nothing.
package com.iterable.iterableapi;

public class IterableApi {
    private static final IterableApi INSTANCE = new IterableApi();

    private final IterableInAppManager inAppManager = new IterableInAppManager();
    private String userId;

    private IterableApi() {
    }

    public static IterableApi getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void updateEmail(String newEmail) {
    }

    public void registerForPush() {
    }

    public void disablePush() {
    }

    public IterableInAppManager getInAppManager() {
        return inAppManager;
    }
}
