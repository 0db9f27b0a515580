// Stand-in for Airship (Urban Airship push SDK, not served; a push/analytics service that can't run here): AirshipConfigOptions.
// Nothing is sent anywhere, so the options given are not kept.
package com.urbanairship;

public class AirshipConfigOptions {
    private AirshipConfigOptions() {
    }

    public static class Builder {
        public Builder setInProduction(boolean value) { return this; }
        public Builder setDevelopmentAppKey(String value) { return this; }
        public Builder setDevelopmentAppSecret(String value) { return this; }
        public Builder setProductionAppKey(String value) { return this; }
        public Builder setProductionAppSecret(String value) { return this; }
        public Builder setNotificationChannel(String value) { return this; }
        public Builder setNotificationIcon(int value) { return this; }
        public Builder setFcmFirebaseAppName(String value) { return this; }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions();
        }
    }
}
