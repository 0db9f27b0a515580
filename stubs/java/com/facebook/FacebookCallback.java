// Stand-in for the Facebook Android SDK 4.x (sign-in/share service that can't run here; signs nobody in): FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
