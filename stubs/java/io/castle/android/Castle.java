// Stand-in for the Castle Android SDK (not served; a fraud/analytics service that can't run here): Castle. Sends nothing; the request token is empty because no device fingerprint is made.
package io.castle.android;

import android.app.Application;

public class Castle {
    private Castle() {
    }

    public static void configure(Application application, CastleConfiguration configuration) {
    }

    public static String createRequestToken() {
        return "";
    }

    public static void userJwt(String userJwt) {
    }

    public static void screen(String name) {
    }
}
