// Stand-in for the Facebook Android SDK 4.x (sign-in service that can't run here; signs nobody in): CallbackManager.
// No Facebook screen is ever started here, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
