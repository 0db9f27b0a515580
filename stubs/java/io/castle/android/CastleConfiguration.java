// Stand-in for the Castle Android SDK (not served; a fraud/analytics service that can't run here):
// CastleConfiguration (settings not kept: nothing is sent).
package io.castle.android;

public class CastleConfiguration {
    private CastleConfiguration() {
    }

    public static class Builder {
        public Builder publishableKey(String value) { return this; }
        public Builder screenTrackingEnabled(boolean value) { return this; }
        public CastleConfiguration build() { return new CastleConfiguration(); }
    }
}
