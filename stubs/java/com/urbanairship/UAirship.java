// Stand-in for Airship (Urban Airship push SDK, not served; a push/analytics service that can't run here): UAirship. Keeps what callers set so they can read it back; sends nothing. No channel is
// ever registered, so the channel id stays null.
package com.urbanairship;

import android.app.Application;

import java.util.Set;

public class UAirship {
    private static final UAirship INSTANCE = new UAirship();

    private final NamedUser namedUser = new NamedUser();
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final Analytics analytics = new Analytics();

    private UAirship() {
    }

    public static void takeOff(Application application, AirshipConfigOptions options) {
    }

    public static UAirship shared() {
        return INSTANCE;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public static class NamedUser {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public TagGroupsEditor editTagGroups() {
            return new TagGroupsEditor();
        }
    }

    public static class TagGroupsEditor {
        public TagGroupsEditor setTags(String group, Set<String> tags) {
            return this;
        }

        public void apply() {
        }
    }

    public static class PushManager {
        private boolean userNotificationsEnabled;

        public boolean getUserNotificationsEnabled() {
            return userNotificationsEnabled;
        }

        public void setUserNotificationsEnabled(boolean enabled) {
            userNotificationsEnabled = enabled;
        }
    }

    public static class AirshipChannel {
        public String getId() {
            return null;
        }
    }

    public static class Analytics {
        public void trackScreen(String screen) {
        }
    }
}
